/*
 * Moves the companion while it is in the adventure state and has a spawning player. Each tick it
 * finds the nearby player, measures the distance and picks one mode. It runs after the player when
 * far away or outside the follow range, and walks toward them just inside that range. When closer
 * than followRange minus 2, it wanders to random points around the player, with a tick delay
 * between picks so it doesn't stand frozen in place. Only the MOVE flag is claimed, so goals that
 * need look or target control can run alongside it.
 */
package dev.kdc.hanscaponmod.entity.goal;

import dev.kdc.hanscaponmod.config.HansConstants;
import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.entity.state.AdventureState;
import dev.kdc.hanscaponmod.queue.HansMonologueQueue;
import dev.kdc.hanscaponmod.util.HansMoveUtil;
import dev.kdc.hanscaponmod.util.NearByUtil;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class AdventureGoal extends Goal {
    private final HansCaponEntity entity;
    private final double walkSpeed;
    private final double runSpeed;
    private final float teleportDistance;
    private final float followRange;

    private int delayTicks = 0;

    public AdventureGoal(HansCaponEntity entity, double walkSpeed, double runSpeed, float followRange) {
        this.entity = entity;
        this.walkSpeed = walkSpeed;
        this.runSpeed = runSpeed;
        // Any distance past this takes the early branch in tick that runs toward the player. For
        // example, a followRange of 10 puts this threshold at 30.
        this.teleportDistance = followRange + 20f;
        this.followRange = followRange;

        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }
    @Override
    public boolean canUse() {
        boolean isAdventure = entity.getState() instanceof AdventureState;
        boolean isHasPlayer = entity.getSpawnedByPlayer() != null;
        return isAdventure && isHasPlayer;
    }
    @Override
    public void start(){
    }
    @Override
    public void tick() {
        ServerPlayer henry = NearByUtil.getNearbyHenry(entity, HansConstants.FOLLOW_PLAYER_RADIUS);
        // If no player is found within FOLLOW_PLAYER_RADIUS, or the player is dead, the tick
        // leaves whatever navigation is already in progress untouched.
        if (henry == null) return;
        if (!henry.isAlive()) return;

        // While a monologue plays, the entity faces the player even in the wander branch, which
        // sets no look target of its own.
        if (HansMonologueQueue.isPlaying()){
            entity.getLookControl().setLookAt(henry, 30f, 30f);
        }

        double dist = entity.distanceTo(henry);

        if (dist > teleportDistance) {
            // ➜ 太遠 → 最高速度追趕
            HansMoveUtil.moveToSmartly(entity, henry, runSpeed);
            return;
        }
        // Example with followRange 10: a distance of 7 wanders, 9 walks toward the player, 12 runs
        // and 31 takes the early run branch.
        if (dist < followRange - 2f) {
            // ➜ 太近 → 隨機走走（避免站桩卡住）
            if (delayTicks > 0) {
                // The delay only counts down while the entity is inside this close band. Between
                // picks, the previously chosen wander path keeps running.
                delayTicks--;
                return;
            }
            Vec3 offset = getRandomOffset(henry.blockPosition(), entity.getRandom(), 4.5);
            HansMoveUtil.moveToSmartly(entity, offset, walkSpeed);
            // The next wander target is picked after 30 to 49 ticks.
            delayTicks = 30 + entity.getRandom().nextInt(20);

        }
        else if (dist < followRange) {
            entity.getLookControl().setLookAt(henry, 30f, 30f);

            // ➜ 接近跟隨範圍邊緣 → 步行跟隨
            HansMoveUtil.moveToSmartly(entity, henry, walkSpeed);
        } else {
            entity.getLookControl().setLookAt(henry, 30f, 30f);

            // ➜ 超出跟隨範圍 → 跑步追上 Henry
            HansMoveUtil.moveToSmartly(entity, henry, runSpeed);
        }
    }

    /**
     * 在 base 周圍取一個隨機點，讓 Hans 顯得自然
     */
    private Vec3 getRandomOffset(BlockPos base, RandomSource random, double radius) {
        // The point lies on a circle of the given radius around the block's integer X and Z, at
        // the player's block Y. For example, radius 4.5 with angle 0 gives (base.x + 4.5, base.y,
        // base.z).
        double angle = random.nextDouble() * 2 * Math.PI;

        double dx = base.getX() + (radius * Mth.cos((float) angle));
        double dz = base.getZ() + (radius * Mth.sin((float) angle));

        return new Vec3(dx, base.getY(), dz);
    }
}
