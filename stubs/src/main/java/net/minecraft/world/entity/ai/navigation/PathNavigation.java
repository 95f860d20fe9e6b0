// Plain stand-in of the game's PathNavigation, there only so the mod runs here.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.Vec3;

/** Makes paths and walks the mob along one at speed times its movement speed. */
public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected NodeEvaluator nodeEvaluator;
    private final PathFinder pathFinder;
    @Nullable
    protected Path path;
    protected double speedModifier;
    private Vec3 lastPosition;
    private int ticksWithoutMoving;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
        this.pathFinder = createPathFinder((int) Math.floor(mob.getAttributeBaseValue(Attributes.FOLLOW_RANGE) * 16.0));
    }

    protected abstract PathFinder createPathFinder(int maxVisitedNodes);

    @Nullable
    public Path createPath(BlockPos pos, int accuracy) {
        // The accuracy argument is ignored here; the game's navigation passes it on, so there a
        // path may end that many blocks short of the goal.
        return pathFinder.findPath(level, mob.blockPosition(), pos);
    }

    @Nullable
    public Path createPath(double x, double y, double z, int accuracy) {
        return createPath(BlockPos.containing(x, y, z), accuracy);
    }

    public boolean moveTo(@Nullable Path path, double speed) {
        this.path = path;
        this.speedModifier = speed;
        this.ticksWithoutMoving = 0;
        return path != null && !path.isDone();
    }

    public boolean isDone() {
        return path == null || path.isDone();
    }

    public boolean isInProgress() {
        return !isDone();
    }

    public void stop() {
        path = null;
    }

    /** A block with a solid block below it. */
    public boolean isStableDestination(BlockPos pos) {
        return level.getBlockState(pos.below()).isCollisionShapeFullBlock(level, pos.below());
    }

    /** Steers the mob toward the next node, passing nodes it has reached or stands in; gives up a path after 40 ticks without moving. */
    public void tick() {
        if (isDone()) {
            return;
        }
        ticksWithoutMoving = lastPosition != null && mob.position().distanceToSqr(lastPosition) < 1.0E-4 ? ticksWithoutMoving + 1 : 0;
        lastPosition = mob.position();
        if (ticksWithoutMoving >= 40) {
            stop();
            return;
        }
        // The mob's motion is set directly here; the game's navigation instead hands the next node
        // to the mob's move control and uses its own stuck checks rather than a flat 40 ticks.
        double step = speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
        double dx = 0, dz = 0, dist = 0;
        while (!path.isDone()) {
            Node node = path.getNextNode();
            dx = node.x + 0.5 - mob.getX();
            dz = node.z + 0.5 - mob.getZ();
            dist = Math.sqrt(dx * dx + dz * dz);
            boolean passing = node.asBlockPos().equals(mob.blockPosition()) && path.getNextNodeIndex() < path.getNodeCount() - 1;
            if (dist > Math.min(step, 0.3) && !passing) {
                break;
            }
            path.advance();
        }
        if (path.isDone()) {
            return;
        }
        double speed = Math.min(step, dist);
        mob.setDeltaMovement(dx / dist * speed, mob.getDeltaMovement().y, dz / dist * speed);
        mob.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        mob.setYBodyRot(mob.getYRot());
    }
}
