package dev.kdc.hanscaponmod.entity.transition;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.entity.state.HansState;
import dev.kdc.hanscaponmod.entity.state.IdleState;
import dev.kdc.hanscaponmod.entity.state.SleepState;

/**
 * Wakes a sleeping Hans into a fresh IdleState, on the server only, once the time of day falls
 * within 0–12999.
 */
public class MorningWakeUpTransition implements HansGlobalTransition {
    @Override
    public boolean shouldTrigger(HansCaponEntity entity, HansState currentState) {
        if (entity.level().isClientSide()) return false;
        if (!(currentState instanceof SleepState)) return false;
        
        // Reduces the running day counter to the time within the current day; for example 37000 %
        // 24000 = 13000, which is not daytime.
        long time = entity.level().getDayTime() % 24000;
        // 早晨 0 - 12999
        boolean isDay = time >= 0 && time < 13000;
        
        return isDay;
    }

    @Override
    public HansState getTargetState() {
        return new IdleState();
    }
}
