/*
 * Interrupts every state except combat when at least one monster is found within detectionRadius,
 * on the server only. getTargetState returns null, and the caller builds the target with
 * getCombatState, which wraps the interrupted state so ReturnFromCombatTransition can restore it
 * once the area is clear.
 */
package dev.kdc.hanscaponmod.entity.transition;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.entity.state.CombatState;
import dev.kdc.hanscaponmod.entity.state.HansState;
import dev.kdc.hanscaponmod.util.NearByUtil;

import java.util.List;

import net.minecraft.world.entity.Mob;

/**
 * 附近有怪物的轉換 -> Combat State
 */
public class MonsterNearbyTransition implements HansGlobalTransition {
    
    private final double detectionRadius;

    public MonsterNearbyTransition(double detectionRadius) {
        this.detectionRadius = detectionRadius;
    }

    @Override
    public boolean shouldTrigger(HansCaponEntity entity, HansState currentState) {
        // 僅伺服器端執行
        if (entity.level().isClientSide()) {
            return false;
        }

        // 若已在戰鬥中，不觸發
        if (currentState instanceof CombatState) {
            return false;
        }

        // 檢測附近怪物
        List<Mob> nearbyMobs = NearByUtil.getNearbyMonsters(entity, detectionRadius);
        if (nearbyMobs.isEmpty()) {
            return false;
        }

        return true;
    }

    @Override
    public HansState getTargetState() {
        // 需要 previousState，請使用 getCombatState
        return null;
    }

    /**
     * 獲取戰鬥狀態
     * @param previousState 原始狀態
     * @return CombatState 實例
     */
    public HansState getCombatState(HansState previousState) {
        // The wrapped state is what ReturnFromCombatTransition.getReturnState later returns, so
        // passing in the state being interrupted lets Hans resume it after the fight.
        return new CombatState(previousState);
    }
}
