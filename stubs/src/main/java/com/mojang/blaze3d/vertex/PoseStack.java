// Plain stand-in of the game's PoseStack, there only so the mod runs here. It keeps only scale.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new float[] {1, 1, 1});
    }

    public void pushPose() {
        poses.push(poses.peek().clone());
    }

    public void popPose() {
        poses.pop();
    }

    public void scale(float x, float y, float z) {
        float[] s = poses.peek();
        s[0] *= x;
        s[1] *= y;
        s[2] *= z;
    }

    /** The current x, y and z scale. */
    public float[] scaleNow() {
        return poses.peek().clone();
    }
}
