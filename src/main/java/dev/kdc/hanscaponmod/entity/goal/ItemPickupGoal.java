/*
 * This goal only runs while the entity is in the item-pickup state. canUse finds the nearest
 * pickable item within ITEM_DETECTION_RADIUS and stores it in targetItem, and tick then steers the
 * entity toward that item. The MOVE flag keeps other movement goals from running at the same time.
 */
package dev.kdc.hanscaponmod.entity.goal;

import dev.kdc.hanscaponmod.config.HansConstants;
import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.entity.state.ItemPickupState;
import dev.kdc.hanscaponmod.util.HansMoveUtil;
import dev.kdc.hanscaponmod.util.NearByUtil;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.Vec3;

public class ItemPickupGoal extends Goal {
    private final HansCaponEntity entity;
    /**
     * Set by canUse and kept across ticks. canContinueToUse ends the goal once this item dies,
     * gains a pickup delay, or the entity's state changes.
     */
    private ItemEntity targetItem;

    public ItemPickupGoal(HansCaponEntity entity) {
        this.entity = entity;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!(entity.getState() instanceof ItemPickupState)) return false;

        targetItem = NearByUtil.getNearestPickupItem(entity, HansConstants.ITEM_DETECTION_RADIUS);
        return targetItem != null;
    }

    @Override
    public void start() {

    }

    @Override
    public boolean canContinueToUse() {
        return targetItem != null &&
                targetItem.isAlive() &&
                !targetItem.hasPickUpDelay() &&
                entity.getState() instanceof ItemPickupState;
    }

    @Override
    public void tick() {
        if (targetItem == null) {
            // When the target is missing, canUse runs again to refill it; if it finds nothing, the
            // method returns before the distance check.
            if (!canUse()) return;
        }
        double dist = entity.distanceTo(targetItem);

        // Within one block no new look or move order is issued.
        if (dist > 1.0) {
            entity.getLookControl().setLookAt(targetItem, 30.0f, 30.0f);
            Vec3 targetVec = new Vec3(targetItem.getX(), targetItem.getY(), targetItem.getZ());
            HansMoveUtil.moveToSmartly(entity, targetVec, HansConstants.RUN_SPEED);
        }
    }
}
