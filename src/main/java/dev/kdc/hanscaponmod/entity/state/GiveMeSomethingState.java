/*
 * Stops the entity and waits for a requested item type before returning to the state it came from,
 * whose name is saved in its place. Each tick, the "food" type returns to the previous state once
 * the inventory holds food. When the previous state is IdleState and a home is set, straying too
 * far from home plays a give-up monologue and returns as well.
 */
package dev.kdc.hanscaponmod.entity.state;

import dev.kdc.hanscaponmod.dialogue.HansMonologue;
import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.manager.HansInventoryManager;
import dev.kdc.hanscaponmod.manager.HansMonologueManager;
import dev.kdc.hanscaponmod.queue.HansMonologueQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

public class GiveMeSomethingState implements HansState{

    private HansState previousState;
    private String type;

    @Override
    public String getName() {
        return "givemesomething";
    }

    @Override
    public String getShouldSaveName() {
        return this.previousState.getName();
    }

    public GiveMeSomethingState(HansState previousState, String type) {
        this.previousState = previousState;
        this.type = type;
    }



    @Override
    public void enter(HansCaponEntity hans) {
        hans.getNavigation().stop();
        hans.setNoAi(false);

    }

    @Override
    public void tick(HansCaponEntity hans) {
        // Only the food case can end this state here; the other listed types fall through to the
        // distance check.
        switch (this.type) {
            case "food":
                ItemStack foundFood = HansInventoryManager.findFirstFood(hans.getInventory());
                if (foundFood != null) {
                    hans.setState(this.previousState); // 見つけたら元の状態に戻る
                    return;
                }
                break;
            case "arrow":
                // 矢のロジック
                break;
            case "bed":
                // ベッドのロジック
                break;
        }

        if(this.previousState instanceof IdleState && hans.getHomePosition() != null) {
            final BlockPos home = hans.getHomePosition();
            final double distSq = hans.blockPosition().distSqr(home);
            // 家から離れすぎたらあきらめる
            final double maxDist = 3364f;
            if (distSq > maxDist) {
                HansMonologue monologue = HansMonologueManager.getRandomMonologue("hungry_pester_giveup");
                if (monologue != null) {
                    HansMonologueQueue.playMonologue(hans, monologue);
                }
                // The previous state is restored whether or not a give-up monologue was found.
                hans.setState(this.previousState);
            }
        }
    }


    @Override
    public void exit(HansCaponEntity hans) {
    }

    public String getType() {
        return type;
    }

}
