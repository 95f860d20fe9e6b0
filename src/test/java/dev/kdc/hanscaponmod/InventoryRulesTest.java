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

/** The bag rules the jobs rest on (pickup, gifts, eating, combat, sorting) and job 23. */
class InventoryRulesTest {
    static Game game;

    @BeforeAll
    static void start() {
        game = Game.start();
    }

    static HansCaponEntity newHans() {
        return (HansCaponEntity) ModEntities.HANSCAPON_NPC.get().create(game.level);
    }

    static void fill(HansInventory inv, int from, Item item, int count) {
        for (int i = from; i < inv.getContainerSize(); i++) inv.setItem(i, new ItemStack(item, count));
    }

    @Test
    void wholeStackGoesInOrNothingChanges() {
        HansInventory inv = newHans().getInventory();
        fill(inv, 0, Items.DIRT, 64);
        inv.setItem(3, new ItemStack(Items.BREAD, 60));
        ItemStack five = new ItemStack(Items.BREAD, 5);
        assertFalse(HansInventoryManager.canBeInserted(inv, five));
        assertFalse(inv.tryAddItem(five));
        assertEquals(60, inv.getItem(3).getCount());

        ItemStack four = new ItemStack(Items.BREAD, 4);
        assertTrue(HansInventoryManager.canBeInserted(inv, four));
        assertTrue(inv.tryAddItem(four));
        assertEquals(64, inv.getItem(3).getCount());

        // Topping up first, then the empty slot.
        inv.setItem(3, new ItemStack(Items.BREAD, 62));
        inv.setItem(10, ItemStack.EMPTY);
        assertTrue(inv.tryAddItem(new ItemStack(Items.BREAD, 10)));
        assertEquals(64, inv.getItem(3).getCount());
        assertEquals(8, inv.getItem(10).getCount());
    }

    @Test
    void bestSwordFoodAndJunkSlots() {
        HansInventory inv = newHans().getInventory();
        assertSame(ItemStack.EMPTY, HansInventoryManager.findBestWeapon(inv));
        assertNull(HansInventoryManager.findFirstFood(inv));

        inv.setItem(0, new ItemStack(Items.ROTTEN_FLESH));
        inv.setItem(1, new ItemStack(Items.GOLDEN_SWORD));
        inv.setItem(2, new ItemStack(Items.DIRT, 3));
        inv.setItem(3, new ItemStack(Items.BOW));
        inv.setItem(4, new ItemStack(Items.CHICKEN));
        inv.setItem(5, new ItemStack(Items.APPLE, 2));
        inv.setItem(6, new ItemStack(Items.DIAMOND_SWORD));
        inv.setItem(7, new ItemStack(Items.ARROW, 5));
        inv.setItem(8, new ItemStack(Items.TORCH));
        inv.setItem(9, new ItemStack(Items.IRON_SWORD));

        assertSame(inv.getItem(6), HansInventoryManager.findBestSword(inv));
        assertSame(inv.getItem(6), HansInventoryManager.findBestWeapon(inv));
        assertSame(inv.getItem(3), HansInventoryManager.findBestBow(inv));
        assertEquals(7f, HansInventoryManager.getSwordBaseAttackDamage(inv.getItem(6)));
        assertEquals(1f, HansInventoryManager.getSwordBaseAttackDamage(inv.getItem(3)));

        assertSame(inv.getItem(5), HansInventoryManager.findFirstFood(inv));
        for (Item bad : new Item[]{Items.ROTTEN_FLESH, Items.SPIDER_EYE, Items.POISONOUS_POTATO, Items.PUFFERFISH, Items.CHICKEN, Items.DIRT}) {
            assertFalse(HansInventoryManager.isProperFood(new ItemStack(bad)), bad.toString());
        }
        assertEquals(List.of(0, 2, 4), HansInventoryManager.findUnnecessaryItemSlots(inv));

        HansInventoryManager.consumeFood(inv, HansInventoryManager.findFirstFood(inv));
        assertEquals(1, inv.getItem(5).getCount());
        HansInventoryManager.consumeFood(inv, HansInventoryManager.findFirstFood(inv));
        assertTrue(inv.getItem(5).isEmpty());
        HansInventoryManager.consumeOneArrow(inv);
        assertEquals(4, inv.getItem(7).getCount());

        // Without swords the bow is the weapon.
        inv.setItem(1, ItemStack.EMPTY);
        inv.setItem(6, ItemStack.EMPTY);
        inv.setItem(9, ItemStack.EMPTY);
        assertSame(inv.getItem(3), HansInventoryManager.findBestWeapon(inv));
    }

    @Test
    void henrysPackIsFullOnlyWithNoFreeSlot() {
        var henry = game.joinServerOnly("Henry");
        var inv = henry.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) inv.setItem(i, new ItemStack(Items.DIRT));
        assertTrue(HansInventoryManager.isHenryInventoryFull(henry));
        inv.setItem(35, ItemStack.EMPTY);
        assertFalse(HansInventoryManager.isHenryInventoryFull(henry));
    }

    @Test
    void logStatusPrintsHealthAndHungerBars() {
        HansCaponEntity hans = newHans();
        hans.setHealth(25f);
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            HansDebugLogger.logStatus(hans);
        } finally {
            System.setOut(old);
        }
        String line = out.toString();
        assertTrue(line.contains("█".repeat(10) + "░".repeat(10) + " 25.0/50.0"), line);
        assertTrue(line.contains("█".repeat(20) + " 20/20"), line);
    }
}
