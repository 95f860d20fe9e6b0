package dev.kdc.hanscaponmod.inventory;

import dev.kdc.hanscaponmod.manager.HansInventoryManager;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/**
 * Hans's bag: 27 slots.
 */
public class HansInventory extends SimpleContainer {

    public HansInventory() {
        super(27);
    }

    /**
     * Adds the whole stack, topping up stacks of the same item first and then filling empty
     * slots. When the whole stack does not fit, nothing changes and false is returned.
     */
    public boolean tryAddItem(ItemStack stack) {
        if (!HansInventoryManager.canBeInserted(this, stack)) {
            return false;
        }
        int remaining = stack.getCount();
        for (int i = 0; i < getContainerSize() && remaining > 0; i++) {
            ItemStack slot = getItem(i);
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
                int moved = Math.min(remaining, slot.getMaxStackSize() - slot.getCount());
                slot.grow(moved);
                remaining -= moved;
            }
        }
        for (int i = 0; i < getContainerSize() && remaining > 0; i++) {
            if (getItem(i).isEmpty()) {
                int moved = Math.min(remaining, stack.getMaxStackSize());
                setItem(i, stack.copyWithCount(moved));
                remaining -= moved;
            }
        }
        setChanged();
        return true;
    }
}
