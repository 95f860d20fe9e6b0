/*
 * Decides whether Hans should break off idling, adventuring or begging to go pick up dropped
 * items, and builds the ItemPickupState to switch into. shouldTrigger runs on the server only. It
 * needs one of those three states and at least one pickable item within detectionRadius, and it
 * holds back when Henry is closer to the nearest item. getTargetState returns null, so the caller
 * takes the new state from getPickupState, which keeps the interrupted state for
 * ReturnFromPickupTransition to hand back.
 */
package dev.kdc.hanscaponmod.entity.transition;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.entity.state.AdventureState;
import dev.kdc.hanscaponmod.entity.state.GiveMeSomethingState;
import dev.kdc.hanscaponmod.entity.state.HansState;
import dev.kdc.hanscaponmod.entity.state.IdleState;
import dev.kdc.hanscaponmod.entity.state.ItemPickupState;
import dev.kdc.hanscaponmod.util.NearByUtil;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;

/**
 * 附近有待撿取物品的轉換 -> ItemPickupState
 */
public class ItemNearbyTransition implements HansGlobalTransition {
    
    /**
     * One radius serves both the item search and the Henry lookup, so Henry only matters while he
     * is as close as the items being considered.
     */
    private final double detectionRadius;

    public ItemNearbyTransition(double detectionRadius) {
        this.detectionRadius = detectionRadius;
    }

    @Override
    public boolean shouldTrigger(HansCaponEntity entity, HansState currentState) {
        // 僅伺服器端執行
        if (entity.level().isClientSide()) {
            return false;
        }

        // 僅在 IdleState, AdventureState, GiveMeSomethingState 觸發
        boolean allowed = (currentState instanceof IdleState) 
                       || (currentState instanceof AdventureState)
                       || (currentState instanceof GiveMeSomethingState);
        
        if (!allowed) {
            return false;
        }

        // 檢測附近可撿取物品
        List<ItemEntity> items = NearByUtil.getNearbyPickupItems(entity, detectionRadius);
        if (items.isEmpty()) {
            return false;
        }

        // 若 Henry 也在附近，比較距離
        ServerPlayer henry = NearByUtil.getNearbyHenry(entity, detectionRadius);
        if (henry != null) {
            ItemEntity targetItem = NearByUtil.getNearestPickupItem(entity, detectionRadius);
            if (targetItem != null) {
                // Hans 的距離額外加 2 格，Henry 稍近時即讓給 Henry
                double hansDist = entity.distanceTo(targetItem) + 2.0F;
                double henryDist = henry.distanceTo(targetItem);
                
                // 如果 Henry 更近，不觸發此轉換
                if (henryDist < hansDist) {
                    // Example: Hans is 3 blocks from the item and Henry is 4.5, so hansDist is 5.0
                    // and 4.5 < 5.0, and Hans leaves the item to Henry; when the adjusted
                    // distances are equal, Hans still goes for it.
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public HansState getTargetState() {
        // 需要 previousState，請使用 getPickupState
        return null;
    }

    /**
     * 獲取帶 previousState 的 ItemPickupState
     * @param previousState 原始狀態
     * @return ItemPickupState 實例
     */
    public HansState getPickupState(HansState previousState) {
        return new ItemPickupState(previousState);
    }
}
