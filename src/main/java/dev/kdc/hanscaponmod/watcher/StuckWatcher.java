/*
 * Records, per mob, where it last was and the tick it last moved, in a static map shared by all
 * calls; update must run regularly for isStuckFor to mean anything, and tryTeleportIfStuck moves a
 * mob that has stayed put too long.
 */
package dev.kdc.hanscaponmod.watcher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class StuckWatcher {
    /**
     * An entry is added by update and removed only by clear.
     */
    private static final Map<Mob, WatchData> watchMap = new HashMap<>();

    private static class WatchData {
        Vec3 lastPosition;
        long lastMovedTick;
    }

    public static void update(Mob mob, long currentTick) {
        // On a new entry lastPosition is null, so the first update counts as a move at
        // currentTick.
        WatchData data = watchMap.computeIfAbsent(mob, m -> new WatchData());

        Vec3 current = mob.position();

        // Counts as moved only when it went more than 0.1 blocks from the last recorded spot
        if (data.lastPosition == null || current.distanceToSqr(data.lastPosition) > 0.01) {
            data.lastMovedTick = currentTick;
            data.lastPosition = current;
        }
    }

    public static boolean isStuckFor(Mob mob, long currentTick, long thresholdTicks) {
        WatchData data = watchMap.get(mob);
        if (data == null) return false;
        // With lastMovedTick 100 and threshold 40, the mob counts as stuck from tick 140.
        return currentTick - data.lastMovedTick >= thresholdTicks;
    }

    public static void clear(Mob mob) {
        watchMap.remove(mob);
    }

    public static boolean tryTeleportIfStuck(Mob mob, Vec3 targetPos, long currentTick, long thresholdTicks) {
        if (!isStuckFor(mob, currentTick, thresholdTicks)) return false;

        BlockPos pos = BlockPos.containing(targetPos);

        // If the target chunk is not loaded, the record is kept, so a later call can try again.
        if (mob.level().hasChunkAt(pos)) {
            mob.teleportTo(targetPos.x, targetPos.y, targetPos.z);
            mob.getNavigation().stop();
            // The record is dropped so that the next update treats the new spot as a fresh move.
            clear(mob);
            return true;
        }

        return false;
    }
}
