/*
 * Ends combat on the server once no monster is left within HansConstants.MONSTER_DETECTION_RADIUS,
 * restoring the state that CombatState kept from before the fight. shouldTrigger fires only in
 * CombatState, and the state to restore comes from getReturnState rather than getTargetState.
 */
package dev.kdc.hanscaponmod.entity.transition;

import dev.kdc.hanscaponmod.config.HansConstants;
import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.entity.state.CombatState;
import dev.kdc.hanscaponmod.entity.state.HansState;
import dev.kdc.hanscaponmod.util.NearByUtil;

import java.util.List;

import net.minecraft.world.entity.Mob;

/**
 * 戰鬥結束轉換 -> Return to Previous State
 */
public class ReturnFromCombatTransition implements HansGlobalTransition {
    
    @Override
    public boolean shouldTrigger(HansCaponEntity entity, HansState currentState) {
        if (entity.level().isClientSide()) {
            return false;
        }

        if (currentState instanceof CombatState) {
            // 附近 15 格內無怪物即為結束
            List<Mob> nearbyMobs = NearByUtil.getNearbyMonsters(entity, HansConstants.MONSTER_DETECTION_RADIUS);
            return nearbyMobs.isEmpty();
        }
        
        return false;
    }

    @Override
    public HansState getTargetState() {
        // 需要當前狀態，請使用 getReturnState
        return null;
    }
    
    public HansState getReturnState(HansState currentState) {
        // Precondition: currentState must be a CombatState, which holds whenever shouldTrigger
        // returned true; any other state makes this cast throw ClassCastException.
        return ((CombatState) currentState).getPreviousState();
    }
}
