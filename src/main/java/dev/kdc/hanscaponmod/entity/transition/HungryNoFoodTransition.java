package dev.kdc.hanscaponmod.entity.transition;

import dev.kdc.hanscaponmod.config.HansConstants;
import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.entity.state.AdventureState;
import dev.kdc.hanscaponmod.entity.state.GiveMeSomethingState;
import dev.kdc.hanscaponmod.entity.state.HansState;
import dev.kdc.hanscaponmod.entity.state.IdleState;
import dev.kdc.hanscaponmod.manager.HansInventoryManager;
import dev.kdc.hanscaponmod.util.NearByUtil;

import net.minecraft.core.BlockPos;

/**
 * 飢餓且身上沒有食物的轉換 -> Give Me Something State
 */
public class HungryNoFoodTransition implements HansGlobalTransition {

    /**
     * Radius used only for the Henry lookup; the home check below uses HOME_RADIUS (38 blocks).
     */
    private final double detectionRadius;

    public HungryNoFoodTransition(double detectionRadius) {
        this.detectionRadius = detectionRadius;
    }

    @Override
    public boolean shouldTrigger(HansCaponEntity entity, HansState currentState) {
        // 伺服器端執行
        if (entity.level().isClientSide()) {
            return false;
        }

        // 允許在 IdleState 或 AdventureState 觸發
        if (!(currentState instanceof IdleState || currentState instanceof AdventureState)) {
            return false;
        }

        // 條件 1: 飢餓
        if (!entity.getHunger().isHungry()) {
            return false;
        }
        
        // 排除正在進食的情況
        if (entity.getHunger().getIsEating()) {
            return false;
        }

        // 條件 2: 背包中找不到食物
        if (HansInventoryManager.findFirstFood(entity.getInventory()) != null) {
            return false;
        }

        // 特殊處理 IdleState：如果是 Idle，必須在 Home 38m 範圍內
        if (currentState instanceof IdleState) {
             // In Idle this fires only within 38 blocks of home; with no home set, the distance
             // check is skipped.
             BlockPos home = entity.getHomePosition();
             if (home != null) {
                 double distSq = entity.blockPosition().distSqr(home);
                 // Compared as squares to avoid a square root: 38 * 38 = 1444.
                 double maxDist = HansConstants.HOME_RADIUS * HansConstants.HOME_RADIUS;
                 if (distSq > maxDist) {
                     return false;
                 }
             }
        }

        // 條件 3: 附近 (detectionRadius) 有 Henry
        boolean playerNearby = NearByUtil.getNearbyHenry(entity, detectionRadius) != null;
        return playerNearby;
    }

    /**
     * Always null; the caller must use getGiveMeSomethingState so the previous state travels with
     * the new one.
     */
    @Override
    public HansState getTargetState() {
        // 需要 previousState，請使用 getGiveMeSomethingState
        return null;
    }
    
    // 創建帶 previousState 的狀態
    public HansState getGiveMeSomethingState(HansState previous) {
        // Wraps the state to go back to, with "food" as the request.
        return new GiveMeSomethingState(previous, "food");
    }
}
