/*
 * First state after spawning: entering stops navigation and, when the entity records a spawning
 * player's UUID, looks that player up and plays a just_spawned monologue. Each tick then turns the
 * entity toward that player.
 */
package dev.kdc.hanscaponmod.entity.state;

import dev.kdc.hanscaponmod.dialogue.HansMonologue;
import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.manager.HansMonologueManager;
import dev.kdc.hanscaponmod.queue.HansMonologueQueue;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class SpawnedState implements HansState {

    private Player henryPlayer = null;
    @Override
    public String getName() {
        return "spawned";
    }

    @Override
    public String getShouldSaveName() {
        return "spawned";
    }

    @Override
    public void enter(HansCaponEntity hans) {
        hans.getNavigation().stop();
        UUID spawnedBy = hans.getSpawnedByPlayer();
        if(spawnedBy != null){
            // getPlayerByUUID returns null when that player is not in this level, and tick then
            // skips the look.
            this.henryPlayer = hans.level().getPlayerByUUID(spawnedBy);

            HansMonologue monologue = HansMonologueManager.getRandomMonologue("just_spawned");
            if (monologue != null) {
                HansMonologueQueue.playMonologue(hans, monologue);
            }
        }
    }

    @Override
    public void tick(HansCaponEntity hans) {
        // プレイヤーのほうを見る
        if(this.henryPlayer != null) {
            // Re-aims every tick so the gaze follows the player as they move.
            hans.getLookControl().setLookAt(this.henryPlayer, 30f, 30f);
        }
    }

    @Override
    public void exit(HansCaponEntity hans) {
    }
}
