/*
 * Drives a fed Hans through whole scenes, tick by tick, and checks his idle wandering, greetings,
 * following, coming home and banter by what he does and says. Each test first sets his state
 * through the two lines passed to talk. It then moves game time on with tick or until and reads
 * his position, pose, held item, state name and Henry's chat. Spoken lines are matched from
 * Henry's side with the "<Hans Capon> " prefix. Times are game ticks, twenty to the second, so
 * five minutes is 6000 ticks.
 */
package dev.kdc.hanscaponmod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Idle life and adventure, and the rules they rest on. */
class IdleAdventureTest extends HansWorld {

    @BeforeEach
    void spawn() {
        // Each test starts from the shared fixture's freshly fed Hans.
        fedHans();
    }

    List<String> chat() {
        return game.chat(henry);
    }

    boolean hansSaid(String text) {
        // Matches by prefix, so a line counts even when more words follow the given start, as with
        // "There you are, Henry. Lovely day".
        return chat().stream().anyMatch(l -> l.startsWith("<Hans Capon> " + text));
    }

    static double flat(Vec3 a, Vec3 b) {
        // Horizontal distance only, height ignored: (0,64,0) and (3,70,4) are 5 apart.
        return Math.hypot(a.x - b.x, a.z - b.z);
    }

    void henryBeside() {
        // Two blocks east at y 64. Callers repeat this every tick inside until, so Henry keeps up
        // with Hans as he wanders.
        henry.teleportTo(hans.getX() + 2, 64, hans.getZ());
    }

    @Test
    void idleHansWandersNearHomeWatchesAnAnimalAndGreetsHenry() {
        talk("Good to see you, Hans.", "Wait here for me.");
        assertEquals("idle", hans.getCurrentState().getName());
        BlockPos home = hans.getHomePosition();
        double farthest = 0;
        // 5900 ticks stays just under the 6000-tick cooldowns, so no greeting may happen yet.
        for (int i = 0; i < 5900; i++) {
            tick(1);
            // Each axis is measured from the home block's centre (x + 0.5, z + 0.5), which makes
            // the range a square, not a circle.
            double dx = Math.abs(hans.getX() - home.getX() - 0.5), dz = Math.abs(hans.getZ() - home.getZ() - 0.5);
            assertTrue(dx <= 38.5 && dz <= 38.5, "left home's range: " + hans.position());
            farthest = Math.max(farthest, Math.max(dx, dz));
        }
        // He must have been more than 10 blocks out at some tick, which shows he roamed and did
        // not stand at home.
        assertTrue(farthest > 10, "did not wander: " + farthest);
        assertFalse(hansSaid("Morning, Henry."));

        // Past the five-minute cooldowns, with Henry and a cow beside him on a morning.
        Entity cow = EntityType.COW.create(game.level);
        game.level.addFreshEntity(cow);
        // Time 1000 is morning, which selects the morning greeting checked below.
        game.setTime(1000);
        // Henry and the cow are moved beside Hans on every tick until he crouches, so they follow
        // wherever he has wandered.
        until(() -> hans.getPose() == Pose.CROUCHING, 1000, () -> {
            henryBeside();
            cow.teleportTo(hans.getX(), 64, hans.getZ() + 3);
        });
        assertTrue(hansSaid("Morning, Henry. You've got straw in your hair."), chat().toString());
        // He must still be crouching and facing the cow after 590 ticks, and be upright and idle
        // 15 ticks later, so the watch ends between those two points.
        tick(590);
        assertEquals(Pose.CROUCHING, hans.getPose());
        Vec3 toCow = cow.position().subtract(hans.position()).normalize(), look = hans.getLookAngle();
        // Dot product of the look and the direction to the cow on the horizontal plane; above 0.95
        // is within about 18 degrees when he looks level.
        assertTrue(look.x * toCow.x + look.z * toCow.z > 0.95, "not watching the cow");
        tick(15);
        assertEquals(Pose.STANDING, hans.getPose());
        assertEquals("idle", hans.getCurrentState().getName());
    }

    @Test
    void greetingGoesByThunderThenRainThenTimeOfDay() {
        talk("Good to see you, Hans.", "Wait here for me.");
        // Each row holds the time of day, the two weather flags as passed to setWeather, and the
        // expected opening words. Thunder rows also rain, so thunder must win over rain, and rain
        // must win over the time.
        Object[][] cases = {{1000L, true, true, "Did you hear that thunder?"}, {1000L, true, false, "Rain again."},
                {8000L, false, false, "There you are, Henry. Lovely day"}, {12500L, false, false, "Out this late, Henry?"}};
        for (Object[] c : cases) {
            game.setWeather((boolean) c[1], (boolean) c[2]);
            // The clock and Henry's place are reset every tick, so neither drifts before Hans
            // speaks.
            int waited = until(() -> hansSaid((String) c[3]), 6100, () -> {
                game.setTime((long) c[0]);
                henryBeside();
            });
            assertTrue(waited > 5900, "greeted again after " + waited); // one greeting per five minutes
        }
    }

    @Test
    void adventureHansFollowsHenryWithHisBestWeaponAndSortsAfterComingHomeFromFar() {
        hans.getInventory().setItem(0, new ItemStack(Items.STONE_SWORD));
        hans.getInventory().setItem(1, new ItemStack(Items.DIAMOND_SWORD));
        hans.getInventory().setItem(2, new ItemStack(Items.BOW));
        talk("Good to see you, Hans.", "Come with me.");
        assertEquals("adventure", hans.getCurrentState().getName());
        // assertSame checks that the very stack from slot 1, the diamond sword, is held, even with
        // a bow and another sword in the bag.
        assertSame(hans.getInventory().getItem(1), hans.getMainHandItem());

        // Henry walks off in legs, out past 55 blocks from home and back; Hans keeps up.
        for (int x : new int[]{25, 50, 75, 50, 25}) {
            henry.teleportTo(x + 0.5, 64, 0.5);
            tick(80);
            // Each 80-tick leg must end with Hans within 10 blocks and still in adventure, x 75
            // included.
            assertTrue(hans.distanceTo(henry) < 10, "lost Henry at " + x + ": " + hans.position());
            assertEquals("adventure", hans.getCurrentState().getName());
        }
        // The way back through x 25 is not yet home, so the homecoming line must not have come.
        assertFalse(hansSaid("Home at last."));
        henry.teleportTo(0.5, 64, 0.5);
        // With Henry back at the start, Hans heads home; this waits up to 200 ticks for him to
        // leave adventure.
        until(() -> !hans.getCurrentState().getName().equals("adventure"), 200, () -> {});
        assertEquals("organizeinventory", hans.getCurrentState().getName());
        // Within 16 blocks of home: squared distance 256, plus 1 of slack.
        assertTrue(hans.blockPosition().distSqr(hans.getHomePosition()) <= 16 * 16 + 1);
        assertTrue(hansSaid("Home at last. Let me put my things away."), chat().toString());
    }

    /**
     * Gives speed in blocks per tick. The first tick lets Hans react to Henry's new distance, then
     * the horizontal distance over the next two ticks is halved.
     */
    double stride(double distance) {
        henry.teleportTo(hans.getX() + distance, 64, hans.getZ());
        tick(1);
        Vec3 from = hans.position();
        tick(2);
        return flat(hans.position(), from) / 2;
    }

    @Test
    void followingRunsBeyondTenWalksFromEightAndWandersCloser() {
        talk("Good to see you, Hans.", "Come with me.");
        // At 20 blocks he runs at 0.5 per tick. At 9.5, inside the 10-block running limit, he
        // walks at 0.25, his movement speed.
        assertEquals(0.5, stride(20), 0.01);
        assertEquals(0.25, stride(9.5), 0.01);

        // At 5 blocks, below the 8 where following starts, he only wanders. Each step stays at
        // walking pace (0.26 allows rounding) and he stays within 8 of Henry, yet he covers over 4
        // blocks in 120 ticks.
        henry.teleportTo(hans.getX() + 5, 64, hans.getZ());
        double walked = 0;
        for (int i = 0; i < 120; i++) {
            Vec3 from = hans.position();
            tick(1);
            double step = flat(hans.position(), from);
            assertTrue(step <= 0.26, "ran while close: " + step);
            assertTrue(hans.distanceTo(henry) < 8);
            walked += step;
        }
        assertTrue(walked > 4, "stood still: " + walked);
    }

    @Test
    void banterComesAfterSevenMinutesOfSilenceInAdventure() {
        talk("Good to see you, Hans.", "Come with me.");
        // 8350 ticks is just short of seven minutes (8400), and the next 200 must bring one of the
        // two banter lines.
        tick(8350);
        assertFalse(hansSaid("Henry, do you ever wash your boots?") || hansSaid("Walking with you is never dull"));
        until(() -> hansSaid("Henry, do you ever wash your boots?") || hansSaid("Walking with you is never dull"), 200, () -> {});
    }
}
