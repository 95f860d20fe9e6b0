// Plain stand-in of the game's Inventory, there only so the mod runs here.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** A player's 36 slots; the selected one (0 to 8) is the main hand. */
public class Inventory implements Container {
    /**
     * Only the 36 main slots; the game's inventory also holds four armor slots and an offhand
     * slot, so its container size is 41, not 36.
     */
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    /** The first empty slot, or -1. */
    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) {
                return i;
            }
        }
        return -1;
    }

    /** Tops up stacks of the same item, then fills empty slots; the stack keeps what did not fit. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        // Stacks are topped up in slot order; the game's inventory tries the selected slot and the
        // offhand first.
        for (ItemStack slot : items) {
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack) && slot.getCount() < slot.getMaxStackSize()) {
                int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                slot.grow(moved);
                stack.shrink(moved);
                if (stack.isEmpty()) {
                    return true;
                }
            }
        }
        for (int free = getFreeSlot(); free >= 0 && !stack.isEmpty(); free = getFreeSlot()) {
            items.set(free, stack.split(stack.getMaxStackSize()));
        }
        return stack.isEmpty();
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    public ListTag save(ListTag list) {
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isEmpty()) {
                CompoundTag tag = (CompoundTag) items.get(i).save(player.registryAccess());
                tag.putByte("Slot", (byte) i);
                list.add(tag);
            }
        }
        return list;
    }

    public void load(ListTag list) {
        Collections.fill(items, ItemStack.EMPTY);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompound(i);
            int slot = tag.getByte("Slot") & 255;
            if (slot < items.size()) {
                items.set(slot, ItemStack.parseOptional(player.registryAccess(), tag));
            }
        }
    }
}
