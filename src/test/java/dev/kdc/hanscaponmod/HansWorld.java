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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import standin.Game;

/** Henry and the Hans he calls with his egg in a world the test has just started: where the tests begin. */
abstract class HansWorld {
    Game game;
    ServerPlayer henry;
    HansCaponEntity hans;
    int mark; // Henry's chat lines from before he called Hans
    boolean fed; // tick(n) feeds Hans first, so hunger never steers him

    /** A new world, in English with an empty chat, once an earlier world's monologue has played out. */
    void startWorld() {
        game = Game.start();
        while (HansMonologueQueue.isPlaying()) game.tick(1);
        game.setLanguage("en_us");
        game.client.getChat().clear();
    }

    /** In a new world, Henry joins and uses his egg on (0, 63, z): Hans's home is (0, 64, z). */
    void callHans(int z) {
        startWorld();
        henry = game.joinPlayer("Henry");
        mark = game.chat(henry).size();
        game.useItemOn(henry, new BlockPos(0, 63, z), Direction.UP);
        hans = HansManager.findHansOnLevel(game.level);
    }

    /** Hans at home (0, 64, 3), fed from his first tick on. */
    void fedHans() {
        callHans(3);
        fed = true;
        tick(1);
    }

    /** Hans at home (0, 64, 2); two ticks on, Henry right-clicks him and clicks the options. */
    void talkedHans(String... options) {
        callHans(2);
        game.tick(2);
        game.interact(henry, hans);
        choose(options);
    }

    /** Clicks the dialogue options whose text starts so. */
    void choose(String... options) {
        for (String o : options) {
            Button b = game.client.screen.children().stream().filter(x -> x.getMessage().getString().startsWith(o)).findFirst().orElseThrow();
            game.click(b.getX() + 1, b.getY() + 1);
        }
    }

    /** Clicks the dialogue option at that place in the list. */
    void choose(int option) {
        Button b = game.client.screen.children().get(option);
        game.click(b.getX() + 1, b.getY() + 1);
    }

    void hold(Player p, Item item) {
        p.getInventory().setItem(p.getInventory().selected, new ItemStack(item));
    }

    /** Right-clicks Hans, clicks the options and ticks once. */
    void talk(String... options) {
        game.interact(henry, hans);
        choose(options);
        tick(1);
    }

    void tick(int n) {
        for (int i = 0; i < n; i++) {
            if (fed) hans.getHunger().setHunger(20, hans);
            game.tick(1);
        }
    }

    /** Ticks until c holds, at most max times, and asserts it holds. */
    void until(BooleanSupplier c, int max, String what) {
        for (int i = 0; i < max && !c.getAsBoolean(); i++) tick(1);
        assertTrue(c.getAsBoolean(), what);
    }

    /** Runs each and ticks until done holds after a tick, at most max times; gives the ticks taken. */
    int until(BooleanSupplier done, int max, Runnable each) {
        for (int i = 1; i <= max; i++) {
            each.run();
            tick(1);
            if (done.getAsBoolean()) return i;
        }
        return fail("not within " + max + " ticks; state " + state() + ", chat " + game.chat(henry));
    }

    String state() {
        return hans.getCurrentState().getName();
    }

    /** Whether the line came to Henry's chat since he called Hans. */
    boolean said(String line) {
        return game.chat(henry).subList(mark, game.chat(henry).size()).contains(line);
    }

    int count(Item item) {
        var inv = hans.getInventory();
        return IntStream.range(0, inv.getContainerSize()).filter(i -> inv.getItem(i).is(item)).map(i -> inv.getItem(i).getCount()).sum();
    }
}
