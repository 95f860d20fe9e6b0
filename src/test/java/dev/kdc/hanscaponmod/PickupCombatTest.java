/*
 * Scenes with a fed Hans that show what draws him out of idle or adventure: items he can see, then
 * monsters. They cover how he fights with a sword or a bow, and how he hides when unarmed. Helpers
 * place mobs and three-item drops at offsets from Hans, enchant stacks through the level's
 * registry, and raise a stone wall east of him to block sight, with air to open it again. Tests
 * read his state each tick, the held stack, the target's health and fire, the sword's wear and the
 * arrows left.
 */
package dev.kdc.hanscaponmod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Item pickup and combat, and the rules they rest on. */
class PickupCombatTest extends HansWorld {
    /**
     * Filled on the first wall() call and then reused, so a later call replaces the same blocks
     * even if Hans has moved.
     */
    final List<BlockPos> wall = new ArrayList<>();

    @BeforeEach
    void spawn() {
        fedHans();
    }

    void idle() {
        talk("Good to see you, Hans.", "Wait here for me.");
    }

    <T extends Mob> T mob(EntityType<T> type, double dx, double dz) {
        T mob = type.create(game.level);
        // Placed at y 64 using Hans's current x and z, then added to the level so it ticks.
        mob.setPos(hans.getX() + dx, 64, hans.getZ() + dz);
        game.level.addFreshEntity(mob);
        return mob;
    }

    ItemEntity drop(Item item, double dx, double dz) {
        // Always a stack of 3, which the count checks rely on.
        ItemEntity e = new ItemEntity(game.level, hans.getX() + dx, 64, hans.getZ() + dz, new ItemStack(item, 3));
        game.level.addFreshEntity(e);
        return e;
    }

    ItemStack enchanted(Item item, ResourceKey<Enchantment> key, int level) {
        return enchanted(new ItemStack(item), key, level);
    }

    ItemStack enchanted(ItemStack stack, ResourceKey<Enchantment> key, int level) {
        // Looks the enchantment up in the level's registry and enchants the stack in place;
        // returning the stack lets calls nest.
        stack.enchant(game.level.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(key), level);
        return stack;
    }

    /** A wall of the block 3 high and 7 wide, 2 blocks east of where Hans stood when it was first built. */
    List<BlockPos> wall(Block block) {
        if (wall.isEmpty()) {
            Vec3 h = hans.position();
            // Three rows (y 64 to 66) by seven columns (z -3 to 3) at x + 2, 21 blocks in all.
            for (int y = 64; y <= 66; y++) for (int dz = -3; dz <= 3; dz++) wall.add(BlockPos.containing(h.x + 2, y, h.z + dz));
        }
        // Flag 3 updates neighbours and sends the change to clients.
        wall.forEach(p -> game.level.setBlock(p, block.defaultBlockState(), 3));
        return wall;
    }

    @Test
    void itemInSightDrawsHansToPullItInAndThenHeGoesBackToIdle() {
        idle();
        // Henry is sent 30 blocks off, so he is not nearer the item than Hans.
        henry.teleportTo(0.5, 64, -30.5);
        ItemEntity bread = drop(Items.BREAD, 6, 0);
        tick(1);
        assertEquals("pickup", state());
        boolean[] pulled = {false};
        // The item has no gravity at some tick while it is pulled in; pulled records that before
        // the entity is removed.
        until(bread::isRemoved, 60, () -> pulled[0] |= bread.isNoGravity());
        assertTrue(pulled[0], "not pulled in");
        assertEquals(3, count(Items.BREAD));
        tick(1);
        assertEquals("idle", state());
    }

    @Test
    void noPickupWhileHenryIsNearerOrTheItemIsOutOfSight() {
        idle();
        ItemEntity apple = drop(Items.APPLE, 5, 0);
        // Henry, half a block from the apple, is nearer to it than Hans, who is 5 away, so Hans
        // stays idle.
        henry.teleportTo(apple.getX() + 0.5, 64, apple.getZ());
        tick(5);
        assertEquals("idle", state());
        henry.teleportTo(0.5, 64, -30.5);
        tick(1);
        assertEquals("pickup", state());
        until(apple::isRemoved, 60, () -> {});
        tick(1);

        drop(Items.BREAD, 5, 0);
        // The wall at x + 2 stands between Hans and the bread at x + 5.
        wall(Blocks.STONE);
        tick(5);
        assertEquals("idle", state());
        wall(Blocks.AIR);
        tick(1);
        assertEquals("pickup", state());
    }

    @Test
    void zombieInSightStartsCombatHansSwordsItDownAndGoesBackToIdle() {
        hans.getInventory().setItem(0, new ItemStack(Items.IRON_SWORD));
        ItemStack sword = hans.getInventory().getItem(0);
        idle();
        // In idle the sword stays in the bag; combat puts that same stack in his hand.
        assertTrue(hans.getMainHandItem().isEmpty());
        wall(Blocks.STONE);
        var zombie = mob(EntityType.ZOMBIE, 6, 0);
        tick(5);
        assertEquals("idle", state()); // out of sight
        assertEquals(1, zombie.targetSelector.getAvailableGoals().stream().filter(g -> g.getGoal() instanceof NearestAttackableTargetGoal).count());
        wall(Blocks.AIR);
        tick(1);
        assertEquals("combat", state());
        assertSame(sword, hans.getMainHandItem());
        until(() -> zombie.getHealth() < 20, 40, () -> {});
        assertSame(hans, zombie.getTarget());
        // 20 - 6 = 14: the first hit deals the iron sword's 6, not Hans's attack attribute of 10.
        assertEquals(14f, zombie.getHealth());
        until(() -> !zombie.isAlive(), 40, () -> {});
        // Wear 4 means four hits, 20 to 14 to 8 to 2 to dead, one point each.
        assertEquals(4, sword.getDamageValue());
        tick(1);
        assertEquals("idle", state());
        assertTrue(hans.getMainHandItem().isEmpty());
    }

    @Test
    void combatComesBeforePickupAndEachGoesBackToTheStateBefore() {
        hans.getInventory().setItem(0, new ItemStack(Items.IRON_SWORD));
        talk("Good to see you, Hans.", "Come with me.");
        henry.teleportTo(hans.getX() + 12, 64, hans.getZ());
        drop(Items.BREAD, -3, 0);
        mob(EntityType.ZOMBIE, 0, 5);
        List<String> states = new ArrayList<>(List.of(state()));
        // Records each change of state until Hans holds bread and is back in adventure. The order
        // shows combat is handled before pickup.
        until(() -> {
            if (!states.getLast().equals(state())) states.add(state());
            return count(Items.BREAD) > 0 && state().equals("adventure");
        }, 200, () -> {});
        assertEquals(List.of("adventure", "combat", "adventure", "pickup", "adventure"), states);
        assertSame(hans.getInventory().getItem(0), hans.getMainHandItem());
    }

    /** Kills the monster with the bow; gives the arrows shot and checks the 6 to 9 block band once it has settled. */
    int shootDown(double dx) {
        var zombie = mob(EntityType.ZOMBIE, dx, 0);
        Set<Integer> shots = new HashSet<>();
        int[] t = {0};
        until(() -> !zombie.isAlive(), 200, () -> {
            // Arrows within 30 blocks of Hans are gathered by id each tick, so an arrow is counted
            // once however long it flies.
            game.level.getEntitiesOfClass(Arrow.class, new AABB(hans.blockPosition()).inflate(30)).forEach(a -> shots.add(a.getId()));
            // After 40 ticks Hans must stay 7.5 ± 1.6 from the zombie, that is 5.9 to 9.1 blocks.
            if (++t[0] > 40) assertEquals(7.5, hans.distanceTo(zombie), 1.6, "out of the band");
        });
        assertTrue(t[0] > 40, "died too soon to see the band");
        tick(1);
        return shots.size();
    }

    @Test
    void bowBeforeSwordKeepsSixToNineBlocksAndSpendsAnArrowPerShotUnlessInfinity() {
        hans.getInventory().setItem(0, new ItemStack(Items.BOW));
        hans.getInventory().setItem(1, new ItemStack(Items.ARROW, 64));
        hans.getInventory().setItem(2, new ItemStack(Items.DIAMOND_SWORD)); // the bow comes first
        idle();
        henry.teleportTo(hans.getX() - 30, 64, hans.getZ());
        // Starting 3 away he must back off; starting 14 away he must close in.
        int near = shootDown(3);
        int far = shootDown(14);
        assertTrue(near >= 5 && far >= 5);
        // Every arrow seen came from the bag: 64 minus all shots.
        assertEquals(64 - near - far, count(Items.ARROW));

        hans.getInventory().setItem(0, enchanted(Items.BOW, Enchantments.INFINITY, 1));
        // With Infinity the count is unchanged, so no arrow is spent.
        assertTrue(shootDown(8) >= 5);
        assertEquals(64 - near - far, count(Items.ARROW));
    }

    @Test
    void swordDamageFireKnockbackAndWearComeFromTheSwordAndItsEnchantments() {
        ItemStack sword = enchanted(enchanted(enchanted(Items.IRON_SWORD, Enchantments.SHARPNESS, 3), Enchantments.FIRE_ASPECT, 2),
                Enchantments.KNOCKBACK, 1);
        hans.getInventory().setItem(0, sword);
        idle();
        var zombie = mob(EntityType.ZOMBIE, 2, 0);
        Vec3 at = zombie.position();
        until(() -> zombie.getHealth() < 20, 10, () -> {});
        assertEquals(12f, zombie.getHealth()); // 6 + 1 + 0.5 per Sharpness level above the first
        assertTrue(zombie.getRemainingFireTicks() > 150, "fire " + zombie.getRemainingFireTicks());
        assertTrue(zombie.position().subtract(at).x > 0.8, "not knocked back");
        assertEquals(1, sword.getDamageValue());
        until(() -> !zombie.isAlive(), 40, () -> {});
        // Three hits, 20 to 12 to 4 to dead, at one wear each.
        assertEquals(3, sword.getDamageValue());

        tick(1);
        ItemStack mending = enchanted(Items.IRON_SWORD, Enchantments.MENDING, 1);
        hans.getInventory().setItem(0, mending);
        var next = mob(EntityType.ZOMBIE, 2, 0);
        until(() -> next.getHealth() < 20, 10, () -> {});
        // Without Fire Aspect there is no fire, and after the kill the Mending sword shows no
        // wear.
        assertEquals(0, next.getRemainingFireTicks());
        until(() -> !next.isAlive(), 40, () -> {});
        assertEquals(0, mending.getDamageValue());
    }

    @Test
    void unarmedHansHidesBehindHenrySilentlyFromACreeperButWithALineFromOthers() {
        idle();
        tick(2400); // the hiding line's two-minute cooldown
        Vec3 h = hans.position();
        // Henry is 3 north and the creeper 6 south. Hiding means ending more than 3 blocks farther
        // from the creeper than Henry is.
        henry.teleportTo(h.x, 64, h.z - 3);
        var creeper = mob(EntityType.CREEPER, 0, 6);
        tick(100);
        assertEquals("combat", state());
        assertTrue(hans.distanceTo(creeper) > henry.distanceTo(creeper) + 3, "not behind Henry: " + hans.position());
        assertFalse(game.chat(henry).stream().anyMatch(l -> l.contains("hiding behind you")), game.chat(henry).toString());

        creeper.discard();
        tick(1);
        assertEquals("idle", state());
        h = hans.position();
        henry.teleportTo(h.x, 64, h.z - 3);
        var spider = mob(EntityType.SPIDER, 0, 6);
        // With a spider, the hiding line must come within 10 ticks.
        until(() -> game.chat(henry).contains("<Hans Capon> I've no weapon! I'm hiding behind you, Henry."), 10, () -> {});
        tick(40);
        assertTrue(hans.distanceTo(spider) > henry.distanceTo(spider) + 3, "not behind Henry: " + hans.position());
    }
}
