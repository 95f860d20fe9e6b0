/*
 * Stops the entity's navigation on entry and keeps the state it came from, whose name is saved in
 * its place. Only when that state is AdventureState does entering equip the best weapon and
 * exiting empty the main hand; tick does nothing.
 */
package dev.kdc.hanscaponmod.entity.state;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.manager.HansInventoryManager;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class ItemPickupState implements HansState {


    private HansState previousState;

    public ItemPickupState(HansState previousState) {
        this.previousState = previousState;
    }

    @Override
    public String getName() {
        return "pickup";
    }

    @Override
    public String getShouldSaveName() {
        return this.previousState.getName();
    }

    @Override
    public void enter(HansCaponEntity hans) {
        hans.getNavigation().stop(); // 一旦止まる

        // Keeps an adventuring entity armed during the pause; from other states the hand is left
        // as it is.
        if (this.previousState instanceof AdventureState) {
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

    public HansState getPreviousState() {
        return previousState;
    }

}
