package dev.kdc.hanscaponmod.entity.transition;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.entity.state.HansState;
import dev.kdc.hanscaponmod.entity.state.IdleState;
import dev.kdc.hanscaponmod.entity.state.SleepState;

/**
 * Puts Hans to sleep during 13000–23000 of the day, on the server only; this rule never sends Hans
 * to sleep from any state other than IdleState.
 */
public class NightTimeSleepTransition implements HansGlobalTransition {
    @Override
    public boolean shouldTrigger(HansCaponEntity entity, HansState currentState) {
        if (entity.level().isClientSide()) return false;
        // 只有在 IdleState 時才睡覺
        if (!(currentState instanceof IdleState)) return false;
        
        long time = entity.level().getDayTime() % 24000;
        // 夜晚 13000 - 23000
        boolean isNight = time >= 13000 && time <= 23000;
        return isNight;
    }

    @Override
    public HansState getTargetState() {
        return new SleepState();
    }
}
