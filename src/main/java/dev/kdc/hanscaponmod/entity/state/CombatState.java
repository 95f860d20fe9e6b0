/*
 * Holds the entity while fighting: entering stops navigation, switches AI on and equips the best
 * weapon, and tick does nothing. Exiting stops item use and empties the main hand only when the
 * remembered previous state was IdleState.
 */
package dev.kdc.hanscaponmod.entity.state;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.manager.HansInventoryManager;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class CombatState implements HansState{

    private HansState previousState;

    @Override
    public String getName() {
        return "combat";
    }

    @Override
    public String getShouldSaveName() {
        // Saves under the previous state's name, so combat itself is never the name saved.
        return this.previousState.getName();
    }

    public CombatState(HansState previousState) {
        this.previousState = previousState;
    }

    @Override
    public void enter(HansCaponEntity hans) {
        hans.getNavigation().stop();
        hans.setNoAi(false);

        ItemStack bestWeapon = HansInventoryManager.findBestWeapon(hans.getInventory());
        if (!bestWeapon.isEmpty()) {
            hans.setItemInHand(InteractionHand.MAIN_HAND, bestWeapon);
        }
    }

    @Override
    public void tick(HansCaponEntity hans) {
        // nop
    }

    @Override
    public void exit(HansCaponEntity hans) {
        hans.stopUsingItem();
        if (this.previousState instanceof IdleState) {
            // An adventure or any other previous state keeps the weapon in hand after the fight.
            hans.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        }
    }

    public HansState getPreviousState() {
        return previousState;
    }
}
