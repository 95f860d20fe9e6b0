/*
 * Checks the bag rules directly on the inventory of a Hans that is created but never added to the
 * level, with no dialogue or ticking. One Game serves the whole class. Each test builds its own
 * Hans, so nothing passes between tests. fill puts a stack of the given item and count in every
 * slot from the start index to the end.
 */
package dev.kdc.hanscaponmod;

import static org.junit.jupiter.api.Assertions.*;

import dev.kdc.hanscaponmod.debug.HansDebugLogger;
import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.entity.ModEntities;
import dev.kdc.hanscaponmod.inventory.HansInventory;
import dev.kdc.hanscaponmod.manager.HansInventoryManager;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The bag rules that pickup, gifts, eating, combat and sorting rest on, and the status log. */
class InventoryRulesTest {
    static Game game;

    @BeforeAll
    static void start() {
        game = Game.start();
    }

    static HansCaponEntity newHans() {
        // Created from the registered entity type but not added to the level, so it never ticks.
        return (HansCaponEntity) ModEntities.HANSCAPON_NPC.get().create(game.level);
    }

    static void fill(HansInventory inv, int from, Item item, int count) {
        for (int i = from; i < inv.getContainerSize(); i++) inv.setItem(i, new ItemStack(item, count));
    }

    @Test
    void wholeStackGoesInOrNothingChanges() {
        HansInventory inv = newHans().getInventory();
        // Every slot holds 64 dirt, so slot 3's bread is the only room. 60 + 5 = 65 exceeds the 64
        // limit, so the whole stack is refused and slot 3 stays at 60; canBeInserted and
        // tryAddItem must agree.
        fill(inv, 0, Items.DIRT, 64);
        inv.setItem(3, new ItemStack(Items.BREAD, 60));
        ItemStack five = new ItemStack(Items.BREAD, 5);
        assertFalse(HansInventoryManager.canBeInserted(inv, five));
        assertFalse(inv.tryAddItem(five));
        assertEquals(60, inv.getItem(3).getCount());

        // 60 + 4 = 64 fits exactly.
        ItemStack four = new ItemStack(Items.BREAD, 4);
        assertTrue(HansInventoryManager.canBeInserted(inv, four));
        assertTrue(inv.tryAddItem(four));
        assertEquals(64, inv.getItem(3).getCount());

        // Topping up first, then the empty slot.
        inv.setItem(3, new ItemStack(Items.BREAD, 62));
        inv.setItem(10, ItemStack.EMPTY);
        // The 10 bread split: 2 top slot 3 up from 62 to 64, and the other 8 go into the emptied
        // slot 10.
        assertTrue(inv.tryAddItem(new ItemStack(Items.BREAD, 10)));
        assertEquals(64, inv.getItem(3).getCount());
        assertEquals(8, inv.getItem(10).getCount());
    }

    @Test
    void junkIsWhatIsNoWeaponArrowTorchNorProperFood() {
        HansInventory inv = newHans().getInventory();
        inv.setItem(0, new ItemStack(Items.ROTTEN_FLESH));
        inv.setItem(2, new ItemStack(Items.DIRT, 3));
        inv.setItem(3, new ItemStack(Items.BOW));
        inv.setItem(4, new ItemStack(Items.CHICKEN));
        inv.setItem(5, new ItemStack(Items.APPLE, 2));
        inv.setItem(6, new ItemStack(Items.DIAMOND_SWORD));
        inv.setItem(7, new ItemStack(Items.ARROW, 5));
        inv.setItem(8, new ItemStack(Items.TORCH));
        // Rotten flesh, dirt and raw chicken are junk; apples, bow, sword, arrows and torch are
        // kept. The slots come back in ascending order, which List equality checks.
        assertEquals(List.of(0, 2, 4), HansInventoryManager.findUnnecessaryItemSlots(inv));
    }

    @Test
    void logStatusPrintsHealthAndHungerBars() {
        HansCaponEntity hans = newHans();
        hans.setHealth(25f);
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Standard output is swapped for a buffer to catch the log, and restored in finally even
        // if logging throws.
        System.setOut(new PrintStream(out, true));
        try {
            HansDebugLogger.logStatus(hans);
        } finally {
            System.setOut(old);
        }
        String line = out.toString();
        // 25 of 50 health fills half of the 20-cell bar, and a new Hans shows full hunger at
        // 20/20.
        assertTrue(line.contains("█".repeat(10) + "░".repeat(10) + " 25.0/50.0"), line);
        assertTrue(line.contains("█".repeat(20) + " 20/20"), line);
    }
}
