package dev.kdc.hanscaponmod;

import static org.junit.jupiter.api.Assertions.*;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.manager.HansManager;
import dev.kdc.hanscaponmod.queue.HansMonologueQueue;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Jobs 19 (Hans's death) and 20 (Henry's death), with the reunion lines. */
class DeathTest {
    static final String HENRY_DIES = "<Hans Capon> Henry? Henry! Don't you dare leave me here!";
    Game g;
    ServerPlayer henry;
    HansCaponEntity hans;
    int mark;

    /** Henry calls Hans at home (0, 64, 2) and talks him into a state by the dialogue's options. */
    void hans(String... options) {
        g = Game.start();
        while (HansMonologueQueue.isPlaying()) g.tick(1);
        henry = g.joinPlayer("Henry");
        mark = g.chat(henry).size();
        g.useItemOn(henry, new BlockPos(0, 63, 2), Direction.UP);
        g.tick(2);
        hans = HansManager.findHansOnLevel(g.level);
        g.interact(henry, hans);
        for (String t : options) {
            Button b = g.client.screen.children().stream().filter(x -> x.getMessage().getString().startsWith(t)).findFirst().orElseThrow();
            g.click(b.getX() + 1, b.getY() + 1);
        }
        g.tick(1);
    }

    boolean said(String line) {
        return g.chat(henry).subList(mark, g.chat(henry).size()).contains(line);
    }

    void until(BooleanSupplier c, int max, String what) {
        for (int i = 0; i < max && !c.getAsBoolean(); i++) g.tick(1);
        assertTrue(c.getAsBoolean(), what);
    }

    int count(Item item) {
        var inv = hans.getInventory();
        return IntStream.range(0, inv.getContainerSize()).filter(i -> inv.getItem(i).is(item)).map(i -> inv.getItem(i).getCount()).sum();
    }

    void henryDiesAt(double dx) {
        henry.setPos(hans.getX() + dx, 64, hans.getZ());
        henry.hurt(henry.damageSources().generic(), 100);
        g.tick(1);
    }

    @Test
    void hansDiesWithHisLinesAndComesBackHomeHealedFedIdleWithBagAndMemory() throws InterruptedException {
        hans("Good to see", "Come with me");
        HansCaponEntity dead = hans;
        dead.getInventory().setItem(4, new ItemStack(Items.IRON_SWORD));
        dead.getInventory().setItem(7, new ItemStack(Items.DIRT, 9));
        dead.getMemory().markSeenZombie();
        dead.getHunger().setHunger(9, dead);
        dead.teleportTo(40.5, 64, 2.5);
        henry.setPos(52.5, 64, 2.5);
        dead.hurt(dead.damageSources().generic(), 100);
        assertTrue(dead.isRemoved());
        for (long end = System.currentTimeMillis() + 3000; hans == dead && System.currentTimeMillis() < end; Thread.sleep(1)) {
            g.tick(1);
            hans = HansManager.findHansOnLevel(g.level);
            if (hans == null) hans = dead;
        }
        assertNotSame(dead, hans, "respawned");
        assertNotEquals(dead.getUUID(), hans.getUUID());
        assertEquals(new BlockPos(0, 64, 2), hans.blockPosition());
        assertEquals(new BlockPos(0, 64, 2), hans.getHomePosition());
        assertEquals(henry.getUUID(), hans.getSpawnedByPlayer());
        assertEquals(50f, hans.getHealth());
        assertEquals(20, hans.getHunger().getHunger());
        assertEquals("idle", hans.getCurrentState().getName());
        assertEquals(1, count(Items.IRON_SWORD));
        assertEquals(9, count(Items.DIRT));
        assertTrue(hans.getMemory().hasSeenZombie());

        until(() -> said("<Henry(Henry)> Hans!"), 70, "death lines");
        assertTrue(said("<Hans Capon> Henry... I think I need a rest..."));
        assertTrue(hans.getMemory().isHansryDidntMetAfterHansDies(), "Henry is too far to be seen");
        henry.setPos(hans.getX() + 6, 64, hans.getZ());
        until(() -> said("<Henry(Henry)> Hans! Are you all right?"), 5, "reunion");
        until(() -> said("<Hans Capon> Of course. Did you miss me that much?"), 70, "reunion");
        assertFalse(hans.getMemory().isHansryDidntMetAfterHansDies());
    }

    @Test
    void adventuringHansNearbyMournsHenryAndGreetsHimBack() {
        hans("Good to see", "Come with me");
        g.tick(20);
        henryDiesAt(6);
        assertTrue(said(HENRY_DIES));
        assertTrue(hans.getMemory().isHansryDidntMetAfterHenryDies());
        henry.respawn();
        until(() -> said("<Hans Capon> Henry! You're alive. Never scare me like that again."), 5, "reunion");
        until(() -> said("<Henry(Henry)> Sorry, Hans."), 70, "reunion");
        assertFalse(hans.getMemory().isHansryDidntMetAfterHenryDies());
    }

    @Test
    void onlyAnAdventuringHansWithin15BlocksRemembersHenrysDeath() {
        hans("Good to see", "Wait here");
        henryDiesAt(3);
        assertFalse(hans.getMemory().isHansryDidntMetAfterHenryDies());
        henry.respawn();
        g.interact(henry, hans);
        Button b = g.client.screen.children().stream().filter(x -> x.getMessage().getString().startsWith("Let's go")).findFirst().orElseThrow();
        g.click(b.getX() + 1, b.getY() + 1);
        assertEquals("adventure", hans.getCurrentState().getName());
        henryDiesAt(17);
        assertFalse(hans.getMemory().isHansryDidntMetAfterHenryDies());
        g.tick(70);
        assertFalse(said(HENRY_DIES));
    }
}
