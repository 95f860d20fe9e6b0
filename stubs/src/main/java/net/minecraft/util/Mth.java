// Plain stand-in of the game's Mth, there only so the mod runs here.
package net.minecraft.util;

public class Mth {
    public static float sin(float a) {
        return (float) Math.sin(a);
    }

    public static float cos(float a) {
        return (float) Math.cos(a);
    }
}
