/*
 * Stops the entity's navigation on entry and keeps the state it came from, whose name is saved in
 * its place. With AdventureState as the previous state it equips the best weapon on entry and
 * empties the main hand on exit; otherwise the hand is untouched.
 */
package dev.kdc.hanscaponmod.entity.state;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.manager.HansInventoryManager;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class TalkingState implements HansState{

    private HansState previousState;
    @Override
    public String getName() {
        return "talking";
    }

    @Override
    public String getShouldSaveName() {
        return this.previousState.getName();
    }

    public TalkingState(HansState previousState) {
        this.previousState = previousState;
    }

    @Override
    public void enter(HansCaponEntity hans) {
        hans.getNavigation().stop();
        // An adventuring entity keeps a weapon in hand while stopped, matching ItemPickupState.
        if(this.previousState instanceof AdventureState){
            ItemStack bestWeapon = HansInventoryManager.findBestWeapon(hans.getInventory());
            if (!bestWeapon.isEmpty()) {
                hans.setItemInHand(InteractionHand.MAIN_HAND, bestWeapon);
            }
        }
    }

    @Override
    public void tick(HansCaponEntity hans) {
        // nop
    }

    @Override
    public void exit(HansCaponEntity hans) {
       if(this.previousState instanceof AdventureState){
            hans.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        }
    }
}
