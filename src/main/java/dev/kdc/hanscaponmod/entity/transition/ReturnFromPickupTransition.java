package dev.kdc.hanscaponmod.entity.transition;

import dev.kdc.hanscaponmod.config.HansConstants;
import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.entity.state.HansState;
import dev.kdc.hanscaponmod.entity.state.ItemPickupState;
import dev.kdc.hanscaponmod.util.NearByUtil;

import java.util.List;

import net.minecraft.world.entity.item.ItemEntity;

/**
 * Ends item pickup on the server once no pickable item remains within
 * HansConstants.ITEM_DETECTION_RADIUS, handing back the state that ItemPickupState kept from
 * before ItemNearbyTransition fired. getTargetState returns null, so the state to restore comes
 * from getReturnState.
 */
public class ReturnFromPickupTransition implements HansGlobalTransition {
    
    @Override
    public boolean shouldTrigger(HansCaponEntity entity, HansState currentState) {
        if (entity.level().isClientSide()) {
            return false;
        }

        if (currentState instanceof ItemPickupState) {
            // Check if any pickable items remaining nearby (within 8 blocks)
            List<ItemEntity> items = NearByUtil.getNearbyPickupItems(entity, HansConstants.ITEM_DETECTION_RADIUS);
            return items.isEmpty();
        }
        
        return false;
    }

    @Override
    public HansState getTargetState() {
        return null;
    }
    
    public HansState getReturnState(HansState currentState) {
        // Requires currentState to be an ItemPickupState, which holds whenever shouldTrigger
        // returned true; otherwise the cast throws ClassCastException.
        return ((ItemPickupState) currentState).getPreviousState();
    }
}
