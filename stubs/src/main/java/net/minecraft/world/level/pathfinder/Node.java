// Plain stand-in of the game's Node, there only so the mod runs here.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

/** One block of a path. */
public class Node {
    public final int x;
    public final int y;
    public final int z;

    public Node(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos asBlockPos() {
        return new BlockPos(x, y, z);
    }
}
