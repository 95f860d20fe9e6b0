package example;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.manager.HansManager;

import java.io.File;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import standin.Game;

/**
 * Plays the game's part for the mod through the stand-in: loads it, starts a world, joins Henry,
 * uses his spawn egg, talks to Hans and prints what happened.
 */
public class HansExample {

    public static void main(String[] args) throws Exception {
        Game game = Game.start();
        ServerPlayer henry = game.joinPlayer("Henry");

        // The first join gave Henry the egg; he uses it on the ground two blocks in front of him.
        BlockPos ground = henry.blockPosition().below().offset(0, 0, 2);
        game.useItemOn(henry, ground, Direction.UP);
        game.tick(100);

        HansCaponEntity hans = HansManager.findHansOnLevel(game.level);
        game.interact(henry, hans);
        File png = new File("hans_dialogue.png");
        game.renderScreen(png);
        System.out.println("Dialogue screen written to " + png.getAbsolutePath());

        // The first option's button, centred right-aligned on the screen.
        game.click(game.client.screen.width - 10, game.client.screen.height / 2);
        game.tick(200);

        System.out.println("Hans's state: " + hans.getCurrentState().getName());
        System.out.println("Hans's position: " + hans.blockPosition());
        System.out.println("Hans's hunger: " + hans.getHunger().getHunger());
        System.out.println("Chat:");
        game.chat(henry).forEach(line -> System.out.println("  " + line));
        System.exit(0);
    }
}
