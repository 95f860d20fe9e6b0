package dev.kdc.hanscaponmod;

import static org.junit.jupiter.api.Assertions.*;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.manager.HansManager;
import dev.kdc.hanscaponmod.queue.HansMonologueQueue;
import java.util.function.BooleanSupplier;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BedPart;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Jobs 14 (hunger) and 15 (sleep). */
class HungerSleepTest {
    Game g;
    ServerPlayer henry;
    HansCaponEntity hans;
    int mark;

    /** Henry calls Hans with the egg at (0, 64, 2), his home, and tells him to wait there: idle. */
    void idleHans() {
        g = Game.start();
        while (HansMonologueQueue.isPlaying()) g.tick(1);
        henry = g.joinPlayer("Henry");
        mark = g.chat(henry).size();
        g.useItemOn(henry, new BlockPos(0, 63, 2), Direction.UP);
        g.tick(2);
        hans = HansManager.findHansOnLevel(g.level);
        g.interact(henry, hans);
        for (String t : new String[]{"Good to see", "Wait here"}) {
            Button b = g.client.screen.children().stream().filter(x -> x.getMessage().getString().startsWith(t)).findFirst().orElseThrow();
            g.click(b.getX() + 1, b.getY() + 1);
        }
        assertEquals("idle", state());
    }

    String state() {
        return hans.getCurrentState().getName();
    }

    int hunger() {
        return hans.getHunger().getHunger();
    }

    void until(BooleanSupplier c, int max, String what) {
        for (int i = 0; i < max && !c.getAsBoolean(); i++) g.tick(1);
        assertTrue(c.getAsBoolean(), what);
    }

    boolean said(String line) {
        return g.chat(henry).subList(mark, g.chat(henry).size()).contains(line);
    }

    void bed(BlockPos foot, Direction facing, boolean occupied) {
        var s = Blocks.RED_BED.defaultBlockState().setValue(BedBlock.FACING, facing).setValue(BedBlock.OCCUPIED, occupied);
        g.level.setBlock(foot, s.setValue(BedBlock.PART, BedPart.FOOT), 3);
        g.level.setBlock(foot.relative(facing), s.setValue(BedBlock.PART, BedPart.HEAD), 3);
    }

    boolean asleepAt(BlockPos head) {
        return hans.isSleeping() && hans.blockPosition().equals(head);
    }

    @Test
    void hungryHeEatsThenPestersHenryUntilHeHasFood() {
        idleHans();
        hans.getInventory().setItem(3, new ItemStack(Items.BREAD));
        hans.getHunger().setHunger(0, hans);
        until(() -> hans.getInventory().getItem(3).isEmpty(), 40, "eats the bread");
        assertEquals(6, hunger());

        until(() -> said("<Hans Capon> Henry... I'm starving. Have you got anything to eat?"), 40, "pesters");
        assertEquals("givemesomething", state());
        henry.setPos(hans.getX() + 10, 64, hans.getZ());
        g.tick(30);
        assertTrue(hans.distanceTo(henry) < 5, "follows Henry");

        hans.getInventory().setItem(5, new ItemStack(Items.APPLE, 2));
        g.tick(1);
        assertEquals("idle", state());
        until(() -> hans.getInventory().getItem(5).getCount() == 1, 40, "eats one apple");
        assertTrue(hunger() >= 11, "fed again: " + hunger());
    }

    @Test
    void hungerFallsAndHealsOnlyFromFourteenUp() {
        idleHans();
        until(() -> hunger() < 20, 30000, "hunger falls");
        hans.setHealth(40);
        hans.getHunger().setHunger(14, hans);
        g.tick(200);
        assertTrue(hans.getHealth() > 40, "heals at 14");
        hans.setHealth(40);
        hans.getHunger().setHunger(13, hans);
        g.tick(200);
        assertEquals(40, hans.getHealth());
    }

    @Test
    void eatsOnlyProperFood() {
        idleHans();
        Item[] bad = {Items.ROTTEN_FLESH, Items.SPIDER_EYE, Items.POISONOUS_POTATO, Items.PUFFERFISH, Items.CHICKEN};
        for (int i = 0; i < bad.length; i++) hans.getInventory().setItem(i, new ItemStack(bad[i]));
        hans.getHunger().setHunger(0, hans);
        g.tick(60);
        for (int i = 0; i < bad.length; i++) assertEquals(1, hans.getInventory().getItem(i).getCount(), bad[i].toString());
        assertEquals(0, hunger());
        assertEquals("givemesomething", state());
    }

    @Test
    void givesUpPesteringBeyond58BlocksFromHome() {
        idleHans();
        hans.getHunger().setHunger(0, hans);
        until(() -> "givemesomething".equals(state()), 5, "pesters");
        for (int x : new int[]{58, 59}) {
            hans.teleportTo(x + 0.5, 64, 2.5);
            henry.setPos(x + 0.5, 64, 2.5);
            g.tick(3);
            assertEquals(x == 58 ? "givemesomething" : "idle", state(), "at " + x);
        }
        until(() -> said("<Hans Capon> Fine. I'll find something myself."), 5, "gives up");
    }

    @Test
    void sleepsInHisBedAtNightAndWakesIdleInTheMorning() {
        idleHans();
        bed(new BlockPos(-4, 64, 2), Direction.EAST, false);
        hans.teleportTo(20.5, 64, 2.5);
        g.setTime(12998);
        g.tick(1);
        assertEquals("idle", state());
        g.tick(1);
        assertEquals("sleep", state());
        g.tick(30);
        assertTrue(hans.getX() < 15 && !hans.isSleeping(), "walks home first");
        until(() -> asleepAt(new BlockPos(-3, 64, 2)), 200, "sleeps at the bed's head");
        assertTrue(g.level.getBlockState(new BlockPos(-3, 64, 2)).getValue(BedBlock.OCCUPIED));

        g.setTime(23998);
        g.tick(1);
        assertTrue(hans.isSleeping(), "asleep until 24000");
        g.tick(1);
        assertEquals("idle", state());
        assertFalse(hans.isSleeping());
        assertFalse(g.level.getBlockState(new BlockPos(-3, 64, 2)).getValue(BedBlock.OCCUPIED));
    }

    @Test
    void takesAFreeBedAndSearchesAgainFromHomeWhenHisBreaks() {
        idleHans();
        bed(new BlockPos(-4, 64, 14), Direction.EAST, true);
        bed(new BlockPos(20, 64, 2), Direction.EAST, false);
        g.setTime(13000);
        until(() -> asleepAt(new BlockPos(21, 64, 2)), 300, "sleeps in the free bed");

        g.level.setBlock(new BlockPos(20, 64, 2), Blocks.AIR.defaultBlockState(), 3);
        g.level.setBlock(new BlockPos(21, 64, 2), Blocks.AIR.defaultBlockState(), 3);
        bed(new BlockPos(-4, 64, 14), Direction.EAST, false);
        g.tick(1);
        assertFalse(hans.isSleeping());
        assertEquals("sleep", state());
        boolean[] home = {false};
        until(() -> (home[0] |= hans.blockPosition().closerThan(new BlockPos(0, 64, 2), 5)) && asleepAt(new BlockPos(-3, 64, 14)),
                400, "back home, then in the other bed");
    }
}
