/*
 * Tests a fed Hans moving and lighting his way. He takes a torch from his bag into his offhand
 * under a stone roof at y 67 and puts it back when it is removed, and holds none while fighting or
 * asleep. He also opens and shuts an oak door, swims toward Henry, and is teleported when walled
 * in or blocked. fill sets every block of the inclusive box with flag 3, which updates neighbours
 * and sends the change to clients.
 */
package dev.kdc.hanscaponmod;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The torch, and moving: doors, water, getting unstuck. */
class TorchMovingTest extends HansWorld {

    @BeforeEach
    void spawn() {
        fedHans();
    }

    void fill(int x0, int x1, int y0, int y1, int z0, int z1, Block block) {
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
            game.level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 3);
        }
    }

    boolean torchInHand() {
        return hans.getOffhandItem().is(Items.TORCH);
    }

    @Test
    void inTheDarkHansHoldsATorchFromHisBagUntilTheLightReturns() {
        hans.getInventory().setItem(0, new ItemStack(Items.TORCH, 1));
        tick(2);
        assertFalse(torchInHand());
        fill(-8, 8, 67, 67, -5, 11, Blocks.STONE);
        tick(5);
        assertTrue(torchInHand());
        // The single torch leaves slot 0 for the offhand; once the roof is gone, the offhand
        // empties and one torch is counted again, so it went back and was not used up.
        assertTrue(hans.getInventory().getItem(0).isEmpty());
        fill(-8, 8, 67, 67, -5, 11, Blocks.AIR);
        tick(1);
        assertTrue(hans.getOffhandItem().isEmpty());
        assertEquals(1, count(Items.TORCH));
    }

    @Test
    void noTorchWithoutOneInTheBagNorWhileFightingOrAsleep() {
        talk("Good to see you, Hans.", "Wait here for me.");
        fill(-45, 45, 67, 67, -42, 48, Blocks.STONE);
        tick(3);
        // Dark but with no torch in the bag, the offhand stays empty; five torches put one in his
        // hand within a tick.
        assertTrue(hans.getOffhandItem().isEmpty());
        hans.getInventory().setItem(0, new ItemStack(Items.TORCH, 5));
        tick(1);
        assertTrue(torchInHand());

        var zombie = EntityType.ZOMBIE.create(game.level);
        zombie.setPos(hans.getX() + 5, 64, hans.getZ());
        game.level.addFreshEntity(zombie);
        tick(2);
        // A zombie 5 blocks away puts him in combat within 2 ticks and takes the torch from his
        // hand; once it is discarded he is idle with the torch back.
        assertEquals("combat", hans.getCurrentState().getName());
        assertFalse(torchInHand());
        zombie.discard();
        tick(2);
        assertEquals("idle", hans.getCurrentState().getName());
        assertTrue(torchInHand());

        // At time 14000 he sleeps and holds no torch.
        game.setTime(14000);
        tick(2);
        assertEquals("sleep", hans.getCurrentState().getName());
        assertFalse(torchInHand());
    }

    boolean open(BlockPos pos) {
        return game.level.getBlockState(pos).getValue(DoorBlock.OPEN);
    }

    @Test
    void aDoorOnHisWayOpensForHimAndClosesBehindHim() {
        // A stone wall three blocks high along z 6, from x -6 to 6, with an oak door at (0, 64,
        // 6); both door blocks start closed, since OPEN is false in the default state.
        fill(-6, 6, 64, 66, 6, 6, Blocks.STONE);
        BlockPos door = new BlockPos(0, 64, 6);
        game.level.setBlock(door.above(), Blocks.OAK_DOOR.defaultBlockState(), 3);
        game.level.setBlock(door, Blocks.OAK_DOOR.defaultBlockState(), 3);
        talk("Good to see you, Hans.", "Come with me.");
        // With Henry 19 blocks past the wall, the door must open within 3 ticks and Hans must pass
        // z 7. The door must close only once he is past z 10, so it does not shut on him.
        henry.teleportTo(0.5, 64, 25.5);
        until(() -> open(door) && open(door.above()), 3, "opens");
        until(() -> hans.getZ() > 7, 30, "goes through");
        until(() -> !open(door), 60, "closes");
        assertFalse(open(door.above()));
        assertTrue(hans.getZ() > 10, "closed before he was through: " + hans.position());
    }

    @Test
    void inWaterHeSwimsTowardHenryAndFloatsUp() {
        // Water fills x -3 to 3 and z 0 to 25 from y 60 to 63; Hans starts on its bottom, Henry
        // past its far end.
        fill(-3, 3, 60, 63, 0, 25, Blocks.WATER);
        henry.teleportTo(0.5, 64, 30.5);
        hans.teleportTo(0.5, 60, 3.5);
        talk("Good to see you, Hans.", "Come with me.");
        Vec3 from = hans.position();
        tick(20);
        Vec3 moved = hans.position().subtract(from);
        assertTrue(hans.isInWater());
        // In 20 ticks he must go 20 × 0.17 = 3.4 blocks along z, drift nowhere in x, and rise more
        // than half a block.
        assertEquals(20 * 0.17, moved.z, 0.01); // swimming pace, not a run along the bottom
        assertEquals(0, moved.x, 0.01);
        assertTrue(moved.y > 0.5, "sank: " + moved);
    }

    @Test
    void idleHansWalledInAwayFromHomeIsTeleportedOut() {
        talk("Good to see you, Hans.", "Wait here for me.");
        // Far off, so every walk home pushes him straight at the same wall.
        fill(98, 102, 64, 66, 0, 4, Blocks.STONE);
        fill(99, 101, 64, 66, 1, 3, Blocks.AIR);
        hans.teleportTo(100.5, 64, 2.5);
        until(() -> hans.position().distanceTo(new Vec3(100.5, 64, 2.5)) > 3, 600, "teleported out");
    }

    @Test
    void aWalkBlockedByAWallEndsInATeleportAfter60Ticks() {
        talk("Good to see you, Hans.", "Wait here for me.");
        BlockPos home = hans.getHomePosition();
        // A 3×3 stone block 12 blocks east of home, hollowed only at its centre column, closes
        // Hans in on every side.
        fill(home.getX() + 11, home.getX() + 13, 64, 66, home.getZ() - 1, home.getZ() + 1, Blocks.STONE);
        fill(home.getX() + 12, home.getX() + 12, 64, 66, home.getZ(), home.getZ(), Blocks.AIR);
        hans.teleportTo(home.getX() + 12.5, 64, home.getZ() + 0.5);
        game.setTime(13000); // bedtime: he walks home
        Vec3 last = hans.position();
        int lastMove = 0;
        // Each tick measures his movement. A jump of over 2 blocks counts as the teleport: it must
        // come 60 to 62 ticks after his last smaller move, in the sleep state, and land within 0.6
        // of home's centre.
        for (int t = 1; t <= 100; t++) {
            tick(1);
            double d = hans.position().distanceTo(last);
            if (d > 2) {
                assertEquals("sleep", hans.getCurrentState().getName());
                assertTrue(t - lastMove >= 60 && t - lastMove <= 62, "teleported " + (t - lastMove) + " ticks after the last step");
                assertTrue(hans.position().distanceTo(Vec3.atCenterOf(home)) < 0.6, "not home: " + hans.position());
                return;
            }
            if (d > 0) lastMove = t;
            last = hans.position();
        }
        fail("still stuck at " + hans.position());
    }
}
