/*
 * Saves and reloads the test world and checks what survives: Hans's owner, state, position, home,
 * hunger, memory and bag slots, and the spawn egg refusing a second Hans. It also checks which
 * state is written while he is in a temporary one. The helpers read the saved level tag directly,
 * so a test can compare the saved state with the live one before reloading.
 */
package dev.kdc.hanscaponmod;

import static org.junit.jupiter.api.Assertions.*;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.item.ModItems;
import dev.kdc.hanscaponmod.manager.HansManager;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import org.junit.jupiter.api.Test;

/** What Hans and the egg keep across saving and loading the world. */
class SaveLoadTest extends HansWorld {

    /** Henry calls Hans at home (0, 64, 2) and asks him along: adventure. */
    void adventuringHans() {
        talkedHans("Good to see", "Come with me");
    }

    void reload() {
        game = game.saveAndReload();
        // game is replaced by the reload, so Henry is found again by UUID and Hans on the new
        // level; the old references would point into the world from before saving.
        henry = (ServerPlayer) game.level.getPlayerByUUID(henry.getUUID());
        hans = HansManager.findHansOnLevel(game.level);
    }

    CompoundTag world() {
        // Saving returns a compound whose Levels entry is keyed by the dimension's location
        // string; this takes the current level's tag.
        return game.server.save().getCompound("Levels").getCompound(game.level.dimension().location().toString());
    }

    CompoundTag savedHans() {
        // 10 is the NBT compound tag id, so only compound entries of Entities are read;
        // orElseThrow fails the test when no hanscaponmod:hanscapon entry was saved.
        ListTag list = world().getList("Entities", 10);
        return IntStream.range(0, list.size()).mapToObj(list::getCompound)
                .filter(t -> t.getString("id").equals("hanscaponmod:hanscapon")).findFirst().orElseThrow();
    }

    String savedState() {
        return savedHans().getString("HansState");
    }

    @Test
    void hansKeepsHenryStateBagHomeHungerAndMemoryAndTheEggItsRecord() {
        adventuringHans();
        hans.getInventory().setItem(2, new ItemStack(Items.IRON_SWORD));
        hans.getInventory().setItem(6, new ItemStack(Items.BREAD, 3));
        hans.getInventory().setItem(9, new ItemStack(Items.DIRT, 5));
        hans.getHunger().setHunger(17, hans);
        hans.getMemory().markSeenSkeleton();
        // Henry steps 10 blocks east and 40 ticks pass, so Hans leaves his home block; the next
        // assert makes sure position and home can be told apart after the reload.
        henry.setPos(10.5, 64, 0.5);
        game.tick(40);
        BlockPos at = hans.blockPosition();
        int hunger = hans.getHunger().getHunger();
        assertNotEquals(new BlockPos(0, 64, 2), at);

        reload();
        assertEquals(henry.getUUID(), hans.getSpawnedByPlayer());
        assertEquals("adventure", state());
        assertEquals(at, hans.blockPosition());
        assertEquals(new BlockPos(0, 64, 2), hans.getHomePosition());
        assertEquals(hunger, hans.getHunger().getHunger());
        assertTrue(hans.getMemory().hasSeenSkeleton() && !hans.getMemory().hasSeenZombie());
        var inv = hans.getInventory();
        assertTrue(inv.getItem(2).is(Items.IRON_SWORD) && inv.getItem(6).is(Items.BREAD) && inv.getItem(9).is(Items.DIRT));
        assertEquals(1, count(Items.IRON_SWORD));
        assertEquals(3, count(Items.BREAD));
        assertEquals(5, count(Items.DIRT));

        henry.getInventory().add(new ItemStack(ModItems.CAPON_SPAWNEGG.get()));
        int lines = game.chat(henry).size();
        // A Hans already exists after the reload, so using the egg fails with a chat line; lines
        // is the chat size before the use, so get(lines) is the first new line.
        assertEquals(InteractionResult.FAIL, game.useItemOn(henry, new BlockPos(14, 63, 0), Direction.UP));
        assertEquals("I've already called him...", game.chat(henry).get(lines));
        game.tick(1);
        // A tick later there is still one Hans within 100 blocks, so the failed use spawned none.
        assertEquals(1, game.level.getEntitiesOfClass(HansCaponEntity.class, hans.getBoundingBox().inflate(100)).size());
    }

    @Test
    void temporaryStatesSaveTheOneBeforeAndSortingItself() {
        adventuringHans();
        game.interact(henry, hans);
        // Talking is temporary: the live state is talking, while the save still holds adventure,
        // the state before it.
        assertEquals("talking", state());
        assertEquals("adventure", savedState());
        choose("Go home and wait");
        assertEquals("idle", state());
        hans.getHunger().setHunger(0, hans);
        game.tick(2);
        // Hunger 0 moves an idle Hans into givemesomething within two ticks, but idle is what gets
        // saved.
        assertEquals("givemesomething", state());
        assertEquals("idle", savedState());
        hans.getHunger().setHunger(20, hans);
        hans.getInventory().setItem(0, new ItemStack(Items.BREAD));

        game.level.setBlock(new BlockPos(3, 64, 2), Blocks.CHEST.defaultBlockState(), 3);
        Item[] junk = {Items.DIRT, Items.GRAVEL, Items.STONE, Items.ROTTEN_FLESH, Items.COBBLESTONE};
        for (int i = 0; i < 5; i++) hans.getInventory().setItem(i + 1, new ItemStack(junk[i]));
        // Five junk stacks and a chest beside home start sorting within 510 ticks; unlike talking
        // and begging, organizeinventory is saved as itself and resumes after the reload.
        until(() -> "organizeinventory".equals(state()), 510, "sorts");
        assertEquals("organizeinventory", savedState());
        reload();
        assertEquals("organizeinventory", state());
        until(() -> "idle".equals(state()), 600, "sorts after the reload");
        // A non-empty chest shows that the resumed run moved items.
        assertFalse(((ChestBlockEntity) game.level.getBlockEntity(new BlockPos(3, 64, 2))).isEmpty());

        // At time 13000 Hans sleeps; sleep is saved as idle, so he wakes from the reload idle.
        game.setTime(13000);
        game.tick(1);
        assertEquals("sleep", state());
        assertEquals("idle", savedState());
        reload();
        assertEquals("idle", state());
    }
}
