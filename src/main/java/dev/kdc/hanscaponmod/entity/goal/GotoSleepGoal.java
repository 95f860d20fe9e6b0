/*
 * Sends the companion home and to bed while it is in the sleep state, as a walk split into phases
 * held in flags. It first moves home, then scans for a bed within 38 of home, then walks to that
 * bed and sleeps. Each walking phase feeds StuckWatcher with game time and may teleport the entity
 * when it is judged stuck. While asleep, each tick checks that a bed block is still there, and
 * leaving the sleep state or stop wakes the entity.
 */
package dev.kdc.hanscaponmod.entity.goal;

import dev.kdc.hanscaponmod.config.HansConstants;
import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.entity.state.SleepState;
import dev.kdc.hanscaponmod.util.HansMoveUtil;
import dev.kdc.hanscaponmod.util.NearByUtil;
import dev.kdc.hanscaponmod.watcher.StuckWatcher;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.Vec3;

public class GotoSleepGoal extends Goal {

    private final HansCaponEntity entity;
    /**
     * Null until a bed is found, and reset to null by start.
     */
    private BlockPos bedPos = null;
    private boolean isSleeping = false;
    private boolean isMovingToHome = false;
    private boolean isMovingToBed = false;

    public GotoSleepGoal(HansCaponEntity entity) {
        this.entity = entity;
    }

    @Override
    public boolean canUse() {
        return entity.getState() instanceof SleepState;
    }

    @Override
    public void start() {
        this.isMovingToHome = true;
        this.isMovingToBed = false;
        this.isSleeping = false;
        this.bedPos = null;
    }

    @Override
    public void stop() {
        // Only wakes the entity if this goal put it to sleep.
        if (isSleeping) {
            entity.stopSleeping();
            isSleeping = false;
        }
    }

    @Override
    public void tick() {
        if (entity.level().isClientSide) return;

        // Read every tick, so a changed home position is followed in the middle of the walk.
        BlockPos homePos = entity.getHomePosition();

        // 1) 前往 Home
        if (isMovingToHome) {
            Vec3 homeVec = Vec3.atCenterOf(homePos);

            HansMoveUtil.moveToSmartly(entity, homeVec, HansConstants.WALK_SPEED);

            StuckWatcher.update(entity, entity.level().getGameTime());

            if (StuckWatcher.tryTeleportIfStuck(
                    entity, homeVec,
                    entity.level().getGameTime(), 60
            )) {
                // A teleport counts as arriving home.
                isMovingToHome = false;
            }

            // Being within 5 blocks of home also counts as arrived.
            if (entity.blockPosition().closerThan(homePos, 5.0)) {
                isMovingToHome = false;
            }
        }

        // 2) 附近找床
        if (!isMovingToHome && !isSleeping) {
            // The scan repeats every tick until the entity sleeps, so bedPos can switch to another
            // bed while it is walking.
            BlockPos newBed = NearByUtil.getNearbyBed(entity, homePos, 38);
            if (newBed != null) {
                bedPos = newBed;
                isMovingToBed = true;
            }
        }

        // 3) 前往床
        if (isMovingToBed && !isSleeping) {
            if (bedPos == null) return;

            Vec3 bedVec = Vec3.atCenterOf(bedPos);

            HansMoveUtil.moveToSmartly(entity, bedVec, HansConstants.WALK_SPEED);

            StuckWatcher.update(entity, entity.level().getGameTime());

            if (StuckWatcher.tryTeleportIfStuck(
                    entity, bedVec,
                    entity.level().getGameTime(), 60
            )) {
                // The home flag is already false in this phase, so a teleport changes no flag
                // here. Arrival is decided only by the distance check below.
                isMovingToHome = false;
            }

            // Sleep starts within 5 blocks of the bed, not on it. startSleeping with the head
            // block moves the entity onto the bed.
            if (entity.blockPosition().closerThan(bedPos, 5.0)) {
                entity.getNavigation().stop();

                BlockPos headPos = getHeadPart(bedPos);
                entity.startSleeping(headPos);

                isSleeping = true;
                isMovingToBed = false;
            }
        }

        // 4) Bed 被破壞 → 停止睡覺
        if (isSleeping && !isBedStillValid(bedPos)) {
            // A vanished bed wakes the entity and restarts from the home phase through start.
            entity.stopSleeping();
            isSleeping = false;
            // 回到 home
            start();
        }

        // 5) 狀態切換 → 停止睡眠
        if (!(entity.getState() instanceof SleepState)) {
            // Wakes the entity in the same tick the state leaves sleep.
            if (isSleeping) {
                entity.stopSleeping();
                isSleeping = false;
            }
        }
    }

    @Override
    public boolean canContinueToUse() {
        return entity.getState() instanceof SleepState;
    }

    // ===== 工具方法 =====

    private boolean isBedStillValid(BlockPos pos) {
        // Only checks that some bed block is there, not that it is the same bed.
        if (pos == null) return false;
        BlockState state = entity.level().getBlockState(pos);
        return state.getBlock() instanceof BedBlock;
    }

    private BlockPos getHeadPart(BlockPos bedPos) {
        BlockState state = entity.level().getBlockState(bedPos);
        if (!(state.getBlock() instanceof BedBlock)) return bedPos;

        if (state.getValue(BedBlock.PART) == BedPart.HEAD) return bedPos;

        // 否則是 foot → head 一定在 facing 的方向
        Direction facing = state.getValue(BedBlock.FACING);
        // A bed's foot points along FACING toward its head, so a foot at x=0 facing east gives the
        // head at x=1. Positions that hold no bed, or already hold the head, come back unchanged.
        return bedPos.relative(facing);
    }
}
