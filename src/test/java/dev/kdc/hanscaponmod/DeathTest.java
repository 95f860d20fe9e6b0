/*
 * Plays out Hans's death and respawn, and Henry's death, in a fresh test world. The tests check
 * what Hans carries over to the new entity, the chat lines both characters say, and the memory
 * flags recording that the two have not met since a death. Each test starts from talkedHans, waits
 * with until and checks lines with said.
 */
package dev.kdc.hanscaponmod;

import static org.junit.jupiter.api.Assertions.*;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.manager.HansManager;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** Hans's death and Henry's death, with the reunion lines. */
class DeathTest extends HansWorld {
    /**
     * Line Hans should say when Henry dies near an adventuring Hans.
     */
    static final String HENRY_DIES = "<Hans Capon> Henry? Henry! Don't you dare leave me here!";

    /** Henry calls Hans at home (0, 64, 2) and talks him into a state by the dialogue's options. */
    void hans(String... options) {
        // One more tick after the options are clicked, on top of the two that talkedHans ticks
        // before talking.
        talkedHans(options);
        game.tick(1);
    }

    void henryDiesAt(double dx) {
        // Puts Henry dx blocks east of Hans on the same row. The tests use 3 and 17, on either
        // side of the 15 blocks the last test's name gives.
        henry.setPos(hans.getX() + dx, 64, hans.getZ());
        // 100 generic damage kills Henry in one hit, and the tick lets Hans react.
        henry.hurt(henry.damageSources().generic(), 100);
        game.tick(1);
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
        // Henry stands 12 blocks east of where Hans dies and 52 blocks from home, so he stays out
        // of sight after the respawn.
        dead.hurt(dead.damageSources().generic(), 100);
        assertTrue(dead.isRemoved());
        // Real-time loop of up to 3 seconds, sleeping 1 ms each pass, that ticks until
        // findHansOnLevel yields a different entity. A null result falls back to dead, so the loop
        // keeps going.
        for (long end = System.currentTimeMillis() + 3000; hans == dead && System.currentTimeMillis() < end; Thread.sleep(1)) {
            game.tick(1);
            hans = HansManager.findHansOnLevel(game.level);
            if (hans == null) hans = dead;
        }
        assertNotSame(dead, hans, "respawned");
        assertNotEquals(dead.getUUID(), hans.getUUID());
        // The new entity appears at home, not at (40, 64, 2) where Hans died, and keeps the home
        // and spawner.
        assertEquals(new BlockPos(0, 64, 2), hans.blockPosition());
        assertEquals(new BlockPos(0, 64, 2), hans.getHomePosition());
        assertEquals(henry.getUUID(), hans.getSpawnedByPlayer());
        assertEquals(50f, hans.getHealth());
        assertEquals(20, hans.getHunger().getHunger());
        assertEquals("idle", hans.getCurrentState().getName());
        // Bag contents and zombie memory carry over to the new entity. Health, hunger and state
        // are checked above at their fixed values instead.
        assertEquals(1, count(Items.IRON_SWORD));
        assertEquals(9, count(Items.DIRT));
        assertTrue(hans.getMemory().hasSeenZombie());

        until(() -> said("<Henry(Henry)> Hans!"), 70, "death lines");
        assertTrue(said("<Hans Capon> Henry... I think I need a rest..."));
        // Henry is still 52 blocks off at this point; the flag clears only after he is moved 6
        // blocks from Hans.
        assertTrue(hans.getMemory().isHansryDidntMetAfterHansDies(), "Henry is too far to be seen");
        henry.setPos(hans.getX() + 6, 64, hans.getZ());
        until(() -> said("<Henry(Henry)> Hans! Are you all right?"), 5, "reunion");
        until(() -> said("<Hans Capon> Of course. Did you miss me that much?"), 70, "reunion");
        assertFalse(hans.getMemory().isHansryDidntMetAfterHansDies());
    }

    @Test
    void adventuringHansNearbyMournsHenryAndGreetsHimBack() {
        hans("Good to see", "Come with me");
        game.tick(20);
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
        // An idle Hans ("Wait here") does not record Henry's death, even 3 blocks away.
        assertFalse(hans.getMemory().isHansryDidntMetAfterHenryDies());
        henry.respawn();
        game.interact(henry, hans);
        choose("Let's go");
        assertEquals("adventure", hans.getCurrentState().getName());
        // Adventuring now, but 17 blocks off: no flag, and no mourning line within 70 ticks.
        henryDiesAt(17);
        assertFalse(hans.getMemory().isHansryDidntMetAfterHenryDies());
        game.tick(70);
        assertFalse(said(HENRY_DIES));
    }
}
