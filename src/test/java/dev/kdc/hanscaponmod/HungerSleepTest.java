/*
 * Checks Hans's hunger and sleep, starting from an idle Hans at home (0, 64, 2). The tests cover
 * eating from his bag, asking Henry for food in "givemesomething", giving up far from home,
 * healing that depends on hunger, refusing bad foods, sleeping in a bed at night and waking at the
 * morning boundary. Beds are placed as two blocks and game time is set directly. Waits go through
 * until and game.tick, and fed is never set, so hunger is never topped up.
 */
package dev.kdc.hanscaponmod;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BedPart;
import org.junit.jupiter.api.Test;

/** Hunger and sleep. */
class HungerSleepTest extends HansWorld {

    /** Henry calls Hans with the egg at (0, 64, 2), his home, and tells him to wait there: idle. */
    void idleHans() {
        // "Good to see" then "Wait here" leaves Hans idle at home.
        talkedHans("Good to see", "Wait here");
        assertEquals("idle", state());
    }

    int hunger() {
        return hans.getHunger().getHunger();
    }

    void bed(BlockPos foot, Direction facing, boolean occupied) {
        // Builds one state with facing and occupied, then places the foot and, one block along
        // facing, the head. A foot at (-4, 64, 2) facing east puts the head at (-3, 64, 2).
        var s = Blocks.RED_BED.defaultBlockState().setValue(BedBlock.FACING, facing).setValue(BedBlock.OCCUPIED, occupied);
        game.level.setBlock(foot, s.setValue(BedBlock.PART, BedPart.FOOT), 3);
        game.level.setBlock(foot.relative(facing), s.setValue(BedBlock.PART, BedPart.HEAD), 3);
    }

    boolean asleepAt(BlockPos head) {
        // Needs both sleeping and standing on the given head block, so being asleep elsewhere does
        // not count.
        return hans.isSleeping() && hans.blockPosition().equals(head);
    }

    @Test
    void hungryHeEatsThenPestersHenryUntilHeHasFood() {
        idleHans();
        hans.getInventory().setItem(3, new ItemStack(Items.BREAD));
        hans.getHunger().setHunger(0, hans);
        // From 0, the single bread in slot 3 brings hunger to 6.
        until(() -> hans.getInventory().getItem(3).isEmpty(), 40, "eats the bread");
        assertEquals(6, hunger());

        until(() -> said("<Hans Capon> Henry... I'm starving. Have you got anything to eat?"), 40, "pesters");
        // With no food left he asks and follows Henry: moved 10 blocks off, Henry has him within 5
        // blocks 30 ticks later.
        assertEquals("givemesomething", state());
        henry.setPos(hans.getX() + 10, 64, hans.getZ());
        game.tick(30);
        assertTrue(hans.distanceTo(henry) < 5, "follows Henry");

        hans.getInventory().setItem(5, new ItemStack(Items.APPLE, 2));
        // Food in the bag ends the asking within one tick. Only one of the two apples is eaten,
        // lifting hunger to at least 11.
        game.tick(1);
        assertEquals("idle", state());
        until(() -> hans.getInventory().getItem(5).getCount() == 1, 40, "eats one apple");
        assertTrue(hunger() >= 11, "fed again: " + hunger());
    }

    @Test
    void hungerFallsAndHealsOnlyFromFourteenUp() {
        idleHans();
        // Allows up to 30000 ticks just to see hunger drop below 20 once.
        until(() -> hunger() < 20, 30000, "hunger falls");
        hans.setHealth(40);
        // At 14, health rises within 200 ticks; at 13 it stays exactly 40.
        hans.getHunger().setHunger(14, hans);
        game.tick(200);
        assertTrue(hans.getHealth() > 40, "heals at 14");
        hans.setHealth(40);
        hans.getHunger().setHunger(13, hans);
        game.tick(200);
        assertEquals(40, hans.getHealth());
    }

    @Test
    void eatsOnlyProperFood() {
        idleHans();
        Item[] bad = {Items.ROTTEN_FLESH, Items.SPIDER_EYE, Items.POISONOUS_POTATO, Items.PUFFERFISH, Items.CHICKEN};
        // Slots 0 to 4 each hold one bad food. After 60 ticks every count is still 1, hunger is
        // still 0, and Hans asks Henry instead.
        for (int i = 0; i < bad.length; i++) hans.getInventory().setItem(i, new ItemStack(bad[i]));
        hans.getHunger().setHunger(0, hans);
        game.tick(60);
        for (int i = 0; i < bad.length; i++) assertEquals(1, hans.getInventory().getItem(i).getCount(), bad[i].toString());
        assertEquals(0, hunger());
        assertEquals("givemesomething", state());
    }

    @Test
    void givesUpPesteringBeyond58BlocksFromHome() {
        idleHans();
        hans.getHunger().setHunger(0, hans);
        until(() -> "givemesomething".equals(state()), 5, "pesters");
        // Both are moved together to x 58 and then 59 on the home row, 58 and 59 blocks from home.
        // At 58 he keeps asking; at 59 he drops to idle and says the giving-up line.
        for (int x : new int[]{58, 59}) {
            hans.teleportTo(x + 0.5, 64, 2.5);
            henry.setPos(x + 0.5, 64, 2.5);
            game.tick(3);
            assertEquals(x == 58 ? "givemesomething" : "idle", state(), "at " + x);
        }
        until(() -> said("<Hans Capon> Fine. I'll find something myself."), 5, "gives up");
    }

    @Test
    void sleepsInHisBedAtNightAndWakesIdleInTheMorning() {
        idleHans();
        // The bed's head is at (-3, 64, 2), 3 blocks west of home, while Hans starts 20 blocks
        // east.
        bed(new BlockPos(-4, 64, 2), Direction.EAST, false);
        hans.teleportTo(20.5, 64, 2.5);
        // At 12998 the first tick leaves him idle and the second switches him to sleep.
        game.setTime(12998);
        game.tick(1);
        assertEquals("idle", state());
        game.tick(1);
        assertEquals("sleep", state());
        game.tick(30);
        // 30 ticks on he has walked west of x 15 but is not yet asleep.
        assertTrue(hans.getX() < 15 && !hans.isSleeping(), "walks home first");
        until(() -> asleepAt(new BlockPos(-3, 64, 2)), 200, "sleeps at the bed's head");
        // Sleeping sets the bed's OCCUPIED property, and waking clears it.
        assertTrue(game.level.getBlockState(new BlockPos(-3, 64, 2)).getValue(BedBlock.OCCUPIED));

        // From 23998 he is still asleep after one tick, and idle and awake after the next.
        game.setTime(23998);
        game.tick(1);
        assertTrue(hans.isSleeping(), "asleep until 24000");
        game.tick(1);
        assertEquals("idle", state());
        assertFalse(hans.isSleeping());
        assertFalse(game.level.getBlockState(new BlockPos(-3, 64, 2)).getValue(BedBlock.OCCUPIED));
    }

    @Test
    void takesAFreeBedAndSearchesAgainFromHomeWhenHisBreaks() {
        idleHans();
        // The bed near home at z 14 starts occupied, so Hans takes the free one whose head is at
        // (21, 64, 2).
        bed(new BlockPos(-4, 64, 14), Direction.EAST, true);
        bed(new BlockPos(20, 64, 2), Direction.EAST, false);
        game.setTime(13000);
        until(() -> asleepAt(new BlockPos(21, 64, 2)), 300, "sleeps in the free bed");

        // Removing both halves breaks his bed, and the home-side bed is freed. The next tick wakes
        // him but keeps him in the sleep state.
        game.level.setBlock(new BlockPos(20, 64, 2), Blocks.AIR.defaultBlockState(), 3);
        game.level.setBlock(new BlockPos(21, 64, 2), Blocks.AIR.defaultBlockState(), 3);
        bed(new BlockPos(-4, 64, 14), Direction.EAST, false);
        game.tick(1);
        assertFalse(hans.isSleeping());
        assertEquals("sleep", state());
        boolean[] home = {false};
        // home[0] records, through |=, that he came within 5 blocks of home at some tick before
        // lying down at the other bed's head (-3, 64, 14).
        until(() -> (home[0] |= hans.blockPosition().closerThan(new BlockPos(0, 64, 2), 5)) && asleepAt(new BlockPos(-3, 64, 14)),
                400, "back home, then in the other bed");
    }
}
