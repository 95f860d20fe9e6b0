/*
 * Checks joining and the two mod items: the one-time egg, the client's copy of Hans, spawning with
 * the egg, refusing a second egg, and the call item. Players join either with a client
 * (joinPlayer) or server-only (joinServerOnly). Items are used on the upward face of a block
 * through game.useItemOn. Hans is looked up afresh each time, because the call item can leave a
 * new entity in place of the old one. Each reply is read as the last chat line that player
 * received.
 */
package dev.kdc.hanscaponmod;

import static org.junit.jupiter.api.Assertions.*;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.item.ModItems;
import dev.kdc.hanscaponmod.manager.HansManager;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The first join's egg and state sync, the spawn egg, the call item. */
class JoinSpawnEggCallItemTest extends HansWorld {
    private Item egg;

    @BeforeEach
    void newWorld() {
        // A new world per test, so no join record or Hans carries over.
        startWorld();
        egg = ModItems.CAPON_SPAWNEGG.get();
    }

    private static int count(Player p, Item item) {
        // Adds up the counts across the main item list, so several stacks of one item are summed.
        return p.getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    private InteractionResult use(ServerPlayer p, BlockPos pos) {
        return game.useItemOn(p, pos, Direction.UP);
    }

    private HansCaponEntity hans() {
        return HansManager.findHansOnLevel(game.level);
    }

    private String lastChat(ServerPlayer p) {
        List<String> chat = game.chat(p);
        return chat.get(chat.size() - 1);
    }

    @Test
    void firstJoinGivesOneEggAndSyncsNearbyHans() {
        ServerPlayer alex = game.joinServerOnly("Alex");
        // Alex spawns Hans 3 blocks east before Henry arrives. Hunger 13 differs from a new Hans's
        // 20, so the synced value proves the copy.
        use(alex, alex.blockPosition().below().offset(3, 0, 0));
        game.tick(1);
        HansCaponEntity hans = hans();
        hans.getHunger().setHunger(13, hans);

        ServerPlayer henry = game.joinPlayer("Henry");
        assertEquals(1, count(henry, egg));
        // The client level's entity with the same id is Hans's copy; its state and hunger must
        // match the server's.
        HansCaponEntity copy = (HansCaponEntity) game.client.level.getEntity(hans.getId());
        assertEquals("spawned", copy.getClientStateName());
        assertEquals(13, copy.getHunger().getHunger());

        // Henry still has exactly one egg after save and reload, so rejoining gives no second egg.
        game = game.saveAndReload();
        assertEquals(1, count(game.level.getPlayerByUUID(henry.getUUID()), egg));
    }

    @Test
    void eggIsDroppedAtTheFeetOfAPlayerWithAFullInventory() {
        ServerPlayer alex = game.joinServerOnly("Alex");
        // All 36 main slots are filled, so the egg has no room in the bag.
        for (int i = 0; i < 36; i++) {
            alex.getInventory().setItem(i, new ItemStack(Items.DIRT));
        }
        // As for a player who had played before the mod came: no record of an egg.
        alex.getPersistentData().getCompound("PlayerPersisted").remove("hasReceivedCaponEgg");
        game = game.saveAndReload();
        Player again = game.level.getPlayerByUUID(alex.getUUID());
        // Only item entities within 1 block of the player's box count, so the egg lies at his
        // feet.
        List<ItemEntity> drops = game.level.getEntitiesOfClass(ItemEntity.class, again.getBoundingBox().inflate(1));
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).getItem().is(egg));
        assertEquals(0, count(again, egg));
    }

    @Test
    void spawnEggCallsHansForHenry() {
        ServerPlayer henry = game.joinPlayer("Henry");
        BlockPos ground = henry.blockPosition().below().offset(0, 0, 2);
        // The egg is used on the block 2 south of Henry's feet. Hans appears on the block above
        // it, makes that his home, and the egg is used up.
        assertEquals(InteractionResult.CONSUME, use(henry, ground));
        game.tick(1);
        HansCaponEntity hans = hans();
        assertEquals(ground.above(), hans.blockPosition());
        assertEquals(ground.above(), hans.getHomePosition());
        assertEquals("Hans Capon", hans.getCustomName().getString());
        assertEquals(henry.getUUID(), hans.getSpawnedByPlayer());
        assertEquals("spawned", hans.getCurrentState().getName());
        // Exactly one chat line reaches Henry: Hans's call.
        assertEquals(List.of("<Hans Capon> Henry! Over here!"), game.chat(henry));
        assertEquals(0, count(henry, egg));
    }

    @Test
    void secondEggIsRefusedInEachPlayersLanguage() {
        ServerPlayer henry = game.joinPlayer("Henry");
        ServerPlayer alex = game.joinServerOnly("Alex");
        BlockPos ground = henry.blockPosition().below().offset(0, 0, 2);
        use(henry, ground);
        game.tick(1);
        // The language is set after Hans spawns. Henry, joined with a client, then reads the
        // Korean refusal, and server-only Alex reads the English one.
        game.setLanguage("ko_kr");
        for (ServerPlayer p : List.of(henry, alex)) {
            // Henry's first egg was used up, so both players are given one to hold.
            hold(p, egg);
            assertEquals(InteractionResult.FAIL, use(p, ground.offset(3, 0, 0)));
        }
        assertEquals("이미 도련님을 불렀지..", lastChat(henry));
        assertEquals("I've already called him...", lastChat(alex));
        game.tick(1);
        // One tick later the refused egg is still there and no second Hans is within 10 blocks.
        assertEquals(1, count(henry, egg));
        assertEquals(1, game.level.getEntitiesOfClass(HansCaponEntity.class, henry.getBoundingBox().inflate(10)).size());
    }

    @Test
    void callItemBringsHansAboveTheClickedBlock() {
        ServerPlayer henry = game.joinPlayer("Henry");
        use(henry, henry.blockPosition().below().offset(0, 0, 2));
        game.tick(1);
        HansCaponEntity hans = hans();
        // Interacting, then choosing the first option twice, takes the dialogue into adventure.
        game.interact(henry, hans);
        choose(0);
        choose(0);
        assertEquals("adventure", hans.getCurrentState().getName());
        // Hunger 12 marks this Hans, so the called one can be shown to keep it.
        hans.getHunger().setHunger(12, hans);

        hold(henry, ModItems.CALL_HANS_ITEM.get());
        BlockPos target = henry.blockPosition().offset(9, -1, 9);
        assertEquals(InteractionResult.SUCCESS, use(henry, target));
        game.tick(1);
        HansCaponEntity called = hans();
        // The old entity is removed, and a new one stands above the target with the same state and
        // hunger.
        assertTrue(hans.isRemoved());
        assertEquals(target.above(), called.blockPosition());
        assertEquals("adventure", called.getCurrentState().getName());
        assertEquals(12, called.getHunger().getHunger());
        assertEquals("You call out to Hans!", lastChat(henry));
    }

    /** Each player is answered in his own language, not the host's. */
    @Test
    void callItemRefusesWithoutHansOrForOthersAndTurnsOtherStatesIdle() {
        ServerPlayer steve = game.joinServerOnly("Steve");
        ServerPlayer alex = game.joinServerOnly("Alex");
        game.setLanguage("ko_kr");
        hold(steve, ModItems.CALL_HANS_ITEM.get());
        BlockPos target = steve.blockPosition().offset(5, -1, 0);
        // Before any Hans exists, Steve's use fails with the English line despite the Korean
        // setting.
        assertEquals(InteractionResult.FAIL, use(steve, target));
        assertEquals("Hans is not nearby.", lastChat(steve));

        use(alex, alex.blockPosition().below().offset(0, 0, 2));
        game.tick(1);
        HansCaponEntity hans = hans();
        // Hans was spawned by Alex, so Steve is refused, and after a tick Hans is still the same
        // entity.
        assertEquals(InteractionResult.FAIL, use(steve, target));
        assertEquals("You are not Henry.", lastChat(steve));
        game.tick(1);
        assertSame(hans, hans());

        hold(alex, ModItems.CALL_HANS_ITEM.get());
        // Hans is still in spawned before the call; being called moves him and leaves him idle.
        assertEquals("spawned", hans.getCurrentState().getName());
        use(alex, target);
        game.tick(1);
        assertEquals(target.above(), hans().blockPosition());
        assertEquals("idle", hans().getCurrentState().getName());
        assertEquals("You call out to Hans!", lastChat(alex));
    }
}
