/*
 * While the entity is in the give-me-something state, this goal makes it follow a nearby player.
 * It walks when the player is within followRange and runs when the player is farther away. Twenty
 * ticks into a run it plays one "hungry_pester_start" monologue. After that it checks about every
 * 200 ticks and, when the request type is food, plays a "hungry_pester" monologue with a 30
 * percent chance. stop resets both counters, so the next run starts over.
 */
package dev.kdc.hanscaponmod.entity.goal;

import dev.kdc.hanscaponmod.config.HansConstants;
import dev.kdc.hanscaponmod.dialogue.HansMonologue;
import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.entity.state.GiveMeSomethingState;
import dev.kdc.hanscaponmod.manager.HansMonologueManager;
import dev.kdc.hanscaponmod.queue.HansMonologueQueue;
import dev.kdc.hanscaponmod.util.HansMoveUtil;
import dev.kdc.hanscaponmod.util.NearByUtil;

import java.util.EnumSet;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.goal.Goal;

public class PesterGoal extends Goal {
    private final HansCaponEntity entity;
    private final double walkSpeed;
    private final double runSpeed;
    private final float followRange;
    /**
     * Counts down on every tick, including before the first monologue, except on the tick that
     * plays the opening line.
     */
    private int monologueCooldown = 200;//ticks
    private boolean isPlayedFirstMonologue = false;
    /**
     * Ticks left until the opening monologue; it only counts down until that line plays.
     */
    private int firstMonologueCoolDown = 20;

    private static final int COOLDOWN_TICKS = 200;

    public PesterGoal(HansCaponEntity entity, double walkSpeed, double runSpeed, float followRange) {
        this.entity = entity;
        this.walkSpeed = walkSpeed;
        this.runSpeed = runSpeed;
        this.followRange = followRange;

        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!(entity.getState() instanceof GiveMeSomethingState)) return false;
        // canUse and canContinueToUse search with PLAYER_DETECTION_RADIUS, while tick searches
        // with FOLLOW_PLAYER_RADIUS, so the two radii govern staying active and following
        // separately.
        if (NearByUtil.getNearbyHenry(entity, HansConstants.PLAYER_DETECTION_RADIUS) == null) return false;

        return true;
    }

    @Override
    public boolean canContinueToUse() {
        if (NearByUtil.getNearbyHenry(entity, HansConstants.PLAYER_DETECTION_RADIUS) == null) return false;
        return entity.getState() instanceof GiveMeSomethingState;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        monologueCooldown = COOLDOWN_TICKS;
        isPlayedFirstMonologue = false;
        firstMonologueCoolDown = 20;
    }

    @Override
    public void tick() {
        ServerPlayer henry = NearByUtil.getNearbyHenry(entity, HansConstants.FOLLOW_PLAYER_RADIUS);
        if (henry == null) {
            // start has an empty body, so a missing player just skips this tick.
            start();
            return;
        }

        if (!henry.isAlive()) return;

        double dist = entity.distanceTo(henry);

        entity.getLookControl().setLookAt(henry, 30f, 30f);
        // For example, with a followRange of 6, a player 4 blocks away gets walkSpeed and one 10
        // blocks away gets runSpeed.
        HansMoveUtil.moveToSmartly(entity, henry, dist < followRange ? walkSpeed : runSpeed);

        if (!isPlayedFirstMonologue) {
            if (--firstMonologueCoolDown <= 0) {
                HansMonologue monologue = HansMonologueManager.getRandomMonologue("hungry_pester_start");
                if (monologue != null) {
                    HansMonologueQueue.playMonologue(entity, monologue);
                }
                isPlayedFirstMonologue = true;
                // Returning here skips the periodic countdown on this tick.
                return;
            }
        }

        if (--monologueCooldown <= 0) {
            monologueCooldown = COOLDOWN_TICKS;

            if (entity.getState() instanceof GiveMeSomethingState giveState) {
                // Only food requests get periodic lines, and Math.random below 0.30 gives a 30
                // percent chance at each 200-tick check.
                if ("food".equalsIgnoreCase(giveState.getType()) && Math.random() < 0.30) {
                    HansMonologue monologue = HansMonologueManager.getRandomMonologue("hungry_pester");
                    if (monologue != null) {
                        HansMonologueQueue.playMonologue(entity, monologue);
                    }
                }
            }
        }
    }

}
