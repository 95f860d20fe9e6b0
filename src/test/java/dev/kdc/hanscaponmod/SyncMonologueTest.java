package dev.kdc.hanscaponmod;

import static org.junit.jupiter.api.Assertions.*;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.manager.HansManager;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** State and hunger synced to the client's Hans, monologues in Henry's chat. */
class SyncMonologueTest extends HansWorld {

    @BeforeEach
    void henryJoins() {
        callHans(2);
    }

    private HansCaponEntity copy(HansCaponEntity hans) {
        return (HansCaponEntity) game.client.level.getEntity(hans.getId());
    }

    /** Hans dies beside Henry; a tick later his first death line is out and he is back at home. */
    private List<String> killHansAndListen() throws InterruptedException {
        game.tick(1);
        game.client.getChat().clear();
        hans.hurt(game.level.damageSources().generic(), 100);
        // The respawn waits 50 ms of real time a tick.
        Thread.sleep(60);
        game.tick(1);
        return game.chat(henry);
    }

    @Test
    void stateAndHungerReachTheClientsHans() {
        game.tick(1);
        assertEquals("spawned", copy(hans).getClientStateName());
        hans.getHunger().setHunger(6, hans);
        assertEquals(6, copy(hans).getHunger().getHunger());
        game.interact(henry, hans);
        choose(0);
        choose(0);
        assertEquals("adventure", copy(hans).getClientStateName());
    }

    @Test
    void valuesForAHansTheClientHasNotYetWaitForALaterClientTick() {
        hans.getHunger().setHunger(9, hans);
        assertNull(copy(hans));
        game.tick(1);
        assertEquals("spawned", copy(hans).getClientStateName());
        assertEquals(9, copy(hans).getHunger().getHunger());
    }

    @Test
    void monologueLinesComeOneEverySixtyTicks() throws InterruptedException {
        List<String> chat = killHansAndListen();
        assertEquals(List.of("<Hans Capon> Henry... I think I need a rest..."), chat);
        // Hans, back at home, sees Henry meanwhile: his reunion lines do not cut in.
        game.tick(59);
        assertEquals(1, chat.size());
        game.tick(1);
        assertEquals(List.of("<Hans Capon> Henry... I think I need a rest...", "<Henry(Henry)> Hans!"), chat);
    }

    @Test
    void koreanPrefixesAndLinesDroppedBeyondTwentyBlocks() throws InterruptedException {
        game.setLanguage("ko_kr");
        List<String> chat = killHansAndListen();
        henry.setPos(henry.getX() + 30, henry.getY(), henry.getZ());
        game.tick(60);
        assertEquals(List.of("<한스 케이폰> 헨리... 나 좀 쉬어야겠어..."), chat);
        // Henry goes to Hans, back at home: the dropped line stays dropped and the reunion starts.
        hans = HansManager.findHansOnLevel(game.level);
        henry.setPos(hans.getX(), hans.getY(), hans.getZ() + 2);
        game.tick(1);
        assertEquals(List.of("<한스 케이폰> 헨리... 나 좀 쉬어야겠어...", "<헨리(Henry)> 한스! 괜찮아?"), chat);
    }
}
