/*
 * Tests how an idle Hans empties junk from his bag into chests near home: when sorting starts,
 * which chest he uses, that only junk leaves the bag, and how the lid moves. lid() reads the
 * level's block events at a position. For a chest, type-1 events carry the open count, so [1, 0]
 * means one opening and one closing.
 */
package dev.kdc.hanscaponmod;

import static org.junit.jupiter.api.Assertions.*;

import dev.kdc.hanscaponmod.manager.HansInventoryManager;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import org.junit.jupiter.api.Test;

/** Sorting the bag into chests. */
class SortingTest extends HansWorld {
    static final Item[] JUNK = {Items.DIRT, Items.GRAVEL, Items.STONE, Items.ROTTEN_FLESH, Items.SPIDER_EYE, Items.CHICKEN,
            Items.POISONOUS_POTATO, Items.PUFFERFISH};
    /**
     * From home (0, 64, 2), A is 3 blocks away and B about 4.24 (the square root of 18), so A is
     * the nearest chest.
     */
    static final BlockPos A = new BlockPos(3, 64, 2), B = new BlockPos(-3, 64, 5);

    /** Henry calls Hans at home (0, 64, 2) and tells him to wait; chests A (nearest home) and B. */
    void idleHans() {
        talkedHans("Good to see", "Wait here");
        game.level.setBlock(A, Blocks.CHEST.defaultBlockState(), 3);
        game.level.setBlock(B, Blocks.CHEST.defaultBlockState(), 3);
    }

    void junk(int n) {
        // Puts n stacks of 3 on even slots 0, 2, 4 and so on, leaving odd slots for the kept
        // items; n must not exceed JUNK's 8 entries.
        for (int i = 0; i < n; i++) hans.getInventory().setItem(2 * i, new ItemStack(JUNK[i], 3));
    }

    ChestBlockEntity chest(BlockPos pos) {
        return (ChestBlockEntity) game.level.getBlockEntity(pos);
    }

    long stacks(Container c) {
        // Counts non-empty slots, so this is stacks, not items.
        return IntStream.range(0, c.getContainerSize()).filter(i -> !c.getItem(i).isEmpty()).count();
    }

    List<Integer> lid(BlockPos pos) {
        return game.level.getBlockEvents().stream().filter(e -> e.pos().equals(pos) && e.type() == 1).map(e -> e.data()).toList();
    }

    @Test
    void carriesHisJunkToTheChestNearestHomeOneSlotAtATime() {
        idleHans();
        junk(5);
        hans.getInventory().setItem(1, new ItemStack(Items.IRON_SWORD));
        hans.getInventory().setItem(3, new ItemStack(Items.BREAD, 4));
        hans.getInventory().setItem(5, new ItemStack(Items.TORCH, 8));
        game.tick(505);
        assertEquals("organizeinventory", state());
        until(() -> stacks(chest(A)) > 0, 200, "opens A");
        // Exactly one stack is in A when the first appears, so he moves one slot at a time.
        assertEquals(1, stacks(chest(A)));
        until(() -> "idle".equals(state()), 300, "goes idle");
        // Junk fills A's slots 0 to 4 in bag order, each still 3 items, so whole stacks are moved.
        for (int i = 0; i < 5; i++) assertTrue(chest(A).getItem(i).is(JUNK[i]) && chest(A).getItem(i).getCount() == 3, "slot " + i);
        assertEquals(0, stacks(chest(B)));
        assertEquals(List.of(), HansInventoryManager.findUnnecessaryItemSlots(hans.getInventory()));
        assertTrue(hans.getInventory().getItem(1).is(Items.IRON_SWORD) && hans.getInventory().getItem(3).is(Items.BREAD)
                && hans.getInventory().getItem(5).is(Items.TORCH));
        // One opening and one closing over the whole run: the lid stays open while all five stacks
        // go in.
        assertEquals(List.of(1, 0), lid(A));
    }

    @Test
    void checksForFiveJunkSlotsEvery500Ticks() {
        idleHans();
        junk(4);
        // Four junk slots never start sorting. With five, he is still idle at tick 900 but sorting
        // by 1010, which fits a check every 500 ticks that first sees five slots at 1000.
        game.tick(600);
        assertEquals("idle", state());
        junk(5);
        game.tick(300);
        assertEquals("idle", state());
        game.tick(110);
        assertEquals("organizeinventory", state());
    }

    @Test
    void aFullChestSendsHimToTheNextUntilTheNearestHasRoom() {
        idleHans();
        // All 27 slots of A get full cobblestone stacks, so A has no room: the five stacks go to
        // B, and A keeps exactly its 64s.
        for (int i = 0; i < 27; i++) chest(A).setItem(i, new ItemStack(Items.COBBLESTONE, 64));
        junk(5);
        game.tick(505);
        until(() -> "idle".equals(state()), 600, "goes idle");
        assertEquals(5, stacks(chest(B)));
        for (int i = 0; i < 27; i++) assertEquals(64, chest(A).getItem(i).getCount());
        assertEquals(List.of(), HansInventoryManager.findUnnecessaryItemSlots(hans.getInventory()));

        // With room in A again, the next run goes back to the chest nearest home.
        for (int i = 0; i < 27; i++) chest(A).setItem(i, ItemStack.EMPTY);
        junk(5);
        // Once A is emptied, the next run fills A while B keeps its five, so each run picks the
        // nearest chest with room, not the one used last.
        until(() -> stacks(chest(A)) == 5 && "idle".equals(state()), 1200, "next run sorts into A");
        assertEquals(5, stacks(chest(B)));
    }

    @Test
    void henryInTheSameChestPausesHim() {
        idleHans();
        junk(8);
        henry.setPos(1.5, 64, 3.5);
        henry.containerMenu = new ChestMenu(chest(B));
        game.tick(505);
        until(() -> stacks(chest(A)) > 0, 200, "starts on A");
        henry.closeContainer();
        game.tick(3);
        // Henry's menu on B does not pause Hans: A's lid opened once and was not closed.
        assertEquals(List.of(1), lid(A), "another chest does not stop him");

        henry.containerMenu = new ChestMenu(chest(A));
        game.tick(2);
        henry.closeContainer();
        game.tick(1);
        // With Henry in A's menu, Hans's open lid is closed a tick after Henry leaves. Nothing
        // more goes in for 4 ticks, and the lid opens again on the 5th.
        assertEquals(List.of(1, 0), lid(A), "closed when Henry leaves");
        long moved = stacks(chest(A));
        game.tick(4);
        assertEquals(List.of(1, 0), lid(A));
        assertEquals(moved, stacks(chest(A)));
        game.tick(1);
        assertEquals(List.of(1, 0, 1), lid(A), "opened again after 5 ticks");
        until(() -> "idle".equals(state()), 400, "finishes");
        // All eight junk stacks end up in A, so the pause loses none.
        assertEquals(8, stacks(chest(A)));
    }
}
