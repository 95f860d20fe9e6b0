package dev.kdc.hanscaponmod.situation;

import dev.kdc.hanscaponmod.condition.HansMemory;
import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.util.NearByUtil;

import net.minecraft.server.level.ServerPlayer;

/**
 * ReunionAfterDeathTrigger
 * <p>
 * [조건]
 *  - Henry가 죽은 뒤로 아직 Hans와 다시 만나지 않은 경우
 *  - Hans가 죽은 뒤로 아직 Henry와 다시 만나지 않은 경우
 */
public class ReunionAfterDeathTrigger implements HansSituationTrigger {

    /**
     * Hans가 Henry를 감지하기 위한 최대 거리(블록 단위)
     */
    private static final double MAX_DETECTION_DISTANCE = 15.0;

    @Override
    public boolean shouldTrigger(HansCaponEntity hans) {
        // Null when Hans has no spawning player, or when that player is dead or outside the
        // 15-block box.
        ServerPlayer henry = NearByUtil.getNearbyHenry(hans, MAX_DETECTION_DISTANCE);
        if (henry != null && hans.hasLineOfSight(henry)) {
            // -- Henry가 보인다. --

            // 둘 중 하나가 죽은 뒤로 아직 다시 만난 적이 없는가?
            HansMemory memory = hans.getMemory();
            // Nothing here clears either flag, so this keeps returning true while Henry is visible
            // until the memory is updated.
            return memory.isHansryDidntMetAfterHenryDies() ||
                    memory.isHansryDidntMetAfterHansDies();
        }
        return false;
    }

    @Override
    public String getMonologueId(HansCaponEntity hans) {
        HansMemory memory = hans.getMemory();
        // When both flags are set, the Henry-died monologue takes precedence. Null is returned
        // only when shouldTrigger would also be false.
        if(memory.isHansryDidntMetAfterHenryDies()) {
            return "hansry_reunited_after_henry_died";
        } else if (memory.isHansryDidntMetAfterHansDies()) {
            return "hansry_reunited_after_hans_died";
        } else return null;
    }
}
