// Plain stand-in of the game's PathFinder, there only so the mod runs here.
package net.minecraft.world.level.pathfinder;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** Makes straight-line paths, one node per block. */
public class PathFinder {
    private final int maxVisitedNodes;

    public PathFinder(NodeEvaluator nodeEvaluator, int maxVisitedNodes) {
        this.maxVisitedNodes = maxVisitedNodes;
    }

    /** The line from one block to the other; null when the target block is solid or too far. */
    @Nullable
    public Path findPath(Level level, BlockPos from, BlockPos to) {
        if (level.getBlockState(to).isCollisionShapeFullBlock(level, to)) {
            return null;
        }
        int dx = to.getX() - from.getX(), dy = to.getY() - from.getY(), dz = to.getZ() - from.getZ();
        int steps = Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz)));
        if (steps + 1 > maxVisitedNodes) {
            return null;
        }
        List<Node> nodes = new ArrayList<>();
        for (int i = 0; i <= steps; i++) {
            double t = steps == 0 ? 0 : (double) i / steps;
            nodes.add(new Node(from.getX() + (int) Math.round(dx * t), from.getY() + (int) Math.round(dy * t),
                    from.getZ() + (int) Math.round(dz * t)));
        }
        return new Path(nodes);
    }
}
