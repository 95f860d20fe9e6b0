/*
 * Static helpers that read and change a HansInventory by scanning its slots in index order. They
 * check whether a stack fits, decide which foods Hans eats, rank swords by a fixed damage table,
 * remove one food or one arrow, and list the slots holding kinds of item Hans does not keep. None
 * of them keep state. The search methods return the live stacks stored in the slots, and
 * consumeFood relies on that to find its stack by identity.
 */
package dev.kdc.hanscaponmod.manager;

import dev.kdc.hanscaponmod.inventory.HansInventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;

public class HansInventoryManager {

    /**
     * Whether the whole stack fits: room in stacks of the same item plus empty slots.
     */
    public static boolean canBeInserted(HansInventory inv, ItemStack stack) {
        // An empty stack is never insertable, so tryAddItem refuses it before touching any slot.
        if (stack.isEmpty()) return false;
        int room = 0;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack slot = inv.getItem(i);
            if (slot.isEmpty()) {
                // An empty slot can take a full stack of the incoming item. For example, 70 of a
                // 64-stack item, with one empty slot and one slot holding 60 of it, gives room =
                // 64 + 4 = 68, which is less than 70, so the result is false.
                room += stack.getMaxStackSize();
            } else if (ItemStack.isSameItemSameComponents(slot, stack)) {
                // Math.max keeps a slot holding more than its max size from subtracting room.
                room += Math.max(0, slot.getMaxStackSize() - slot.getCount());
            }
        }
        return room >= stack.getCount();
    }

    /**
     * Drops tryAddItem's result. A stack that does not fit is left out without notice, and the
     * caller's stack is not shrunk either way.
     */
    public static void addItem(HansInventory inv, ItemStack stack) {
        inv.tryAddItem(stack);
    }

    /**
     * Edible, and none of the foods that make Hans sick.
     */
    public static boolean isProperFood(ItemStack stack) {
        // Items without food properties are rejected first; the five named foods are then excluded
        // even though they are edible.
        if (stack.getFoodProperties(null) == null) return false;
        return !(stack.is(Items.ROTTEN_FLESH) || stack.is(Items.SPIDER_EYE) || stack.is(Items.POISONOUS_POTATO)
                || stack.is(Items.PUFFERFISH) || stack.is(Items.CHICKEN));
    }

    public static ItemStack findFirstFood(HansInventory inv) {
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            // Returns the first qualifying stack by slot index, or null when none qualifies.
            if (isProperFood(stack)) return stack;
        }
        return null;
    }

    public static void consumeFood(HansInventory inv, ItemStack food) {
        for (int i = 0; i < inv.getContainerSize(); i++) {
            // Compares by reference, so food must be a stack taken from this inventory, as
            // findFirstFood returns it. An equal copy matches no slot, and nothing is removed.
            if (inv.getItem(i) == food) {
                inv.removeItem(i, 1);
                return;
            }
        }
    }

    public static float getSwordBaseAttackDamage(ItemStack stack) {
        Item item = stack.getItem();
        // Any SwordItem not named here scores 1, below every listed sword.
        if (item == Items.WOODEN_SWORD || item == Items.GOLDEN_SWORD) return 4;
        if (item == Items.STONE_SWORD) return 5;
        if (item == Items.IRON_SWORD) return 6;
        if (item == Items.DIAMOND_SWORD) return 7;
        if (item == Items.NETHERITE_SWORD) return 8;
        return 1;
    }

    public static ItemStack findBestSword(HansInventory inv) {
        ItemStack best = ItemStack.EMPTY;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            // Strict greater-than keeps the lowest slot on ties. Stone in slot 2 (5) and iron in
            // slot 9 (6) yields the iron; two iron swords yield the one in the lower slot.
            if (stack.getItem() instanceof SwordItem
                    && (best.isEmpty() || getSwordBaseAttackDamage(stack) > getSwordBaseAttackDamage(best))) {
                best = stack;
            }
        }
        return best;
    }

    public static ItemStack findBestBow(HansInventory inv) {
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            // Bows are not ranked; the first one by slot index is returned.
            if (stack.getItem() instanceof BowItem) return stack;
        }
        return ItemStack.EMPTY;
    }

    public static ItemStack findBestWeapon(HansInventory inv) {
        ItemStack sword = findBestSword(inv);
        // Any sword wins over a bow; bows are searched only when no sword is present.
        return sword.isEmpty() ? findBestBow(inv) : sword;
    }

    public static void consumeOneArrow(HansInventory inv) {
        for (int i = 0; i < inv.getContainerSize(); i++) {
            // Removes one arrow from the first arrow slot. It does nothing when the bag holds no
            // arrow.
            if (inv.getItem(i).getItem() instanceof ArrowItem) {
                inv.removeItem(i, 1);
                return;
            }
        }
    }

    /**
     * Slots, in order, holding anything that is not proper food, a sword, a bow, an arrow or a
     * torch.
     */
    public static List<Integer> findUnnecessaryItemSlots(HansInventory inv) {
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            // Kept kinds are proper food, torches, swords, bows and arrows. Everything else is
            // reported, including the edible foods that isProperFood rejects.
            if (stack.isEmpty() || isProperFood(stack) || stack.is(Items.TORCH)) continue;
            Item item = stack.getItem();
            if (item instanceof SwordItem || item instanceof BowItem || item instanceof ArrowItem) continue;
            slots.add(i);
        }
        return slots;
    }

    public static boolean isHenryInventoryFull(Player player) {
        // getFreeSlot answers -1 only when no main-inventory slot is empty. A slot holding a
        // partial stack still counts as taken here.
        return player.getInventory().getFreeSlot() == -1;
    }
}
