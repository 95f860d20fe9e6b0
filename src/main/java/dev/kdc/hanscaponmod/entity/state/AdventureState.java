/*
 * Runs the entity's excursion away from home. Entering equips the best weapon from its inventory,
 * exiting empties the main hand, and each tick may start a banter monologue and tracks distance
 * from home. A latch records once the entity has gone far enough away. Only after that does coming
 * back within the arrival range play an arrival monologue, reset the cooldowns of any
 * StayNearHomeGoal in the goal selector, and switch to OrganizeInventoryState.
 */
package dev.kdc.hanscaponmod.entity.state;

import dev.kdc.hanscaponmod.config.HansConstants;
import dev.kdc.hanscaponmod.dialogue.HansMonologue;
import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.entity.goal.StayNearHomeGoal;
import dev.kdc.hanscaponmod.manager.HansInventoryManager;
import dev.kdc.hanscaponmod.manager.HansMonologueManager;
import dev.kdc.hanscaponmod.queue.HansMonologueQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.item.ItemStack;

public class AdventureState implements HansState {



    /**
     * Set once the entity passes the far-from-home limits and cleared on arrival, so standing near
     * home at the start of an adventure never counts as arriving.
     */
    private boolean hasGoneFarFromHome = false;

    @Override
    public String getName() {
        return "adventure";
    }

    @Override
    public String getShouldSaveName() {
        return "adventure";
    }

    @Override
    public void enter(HansCaponEntity hans) {
        hans.setNoAi(false);

        ItemStack bestWeapon = HansInventoryManager.findBestWeapon(hans.getInventory());
        // An empty result leaves whatever is already in the main hand.
        if (!bestWeapon.isEmpty()) {
            hans.setItemInHand(InteractionHand.MAIN_HAND, bestWeapon);
        }
    }


    @Override
    public void tick(HansCaponEntity hans) {
        // 雑談と、家からの距離チェックを行う
        if (HansMonologueQueue.shouldPlayBanter()) {
            HansMonologue monologue = HansMonologueManager.getRandomMonologue("banter");
            if (monologue != null) {
                HansMonologueQueue.playMonologue(hans, monologue);
                // The trigger time is recorded only when a banter monologue was actually played.
                HansMonologueQueue.setLastMonologueTriggerTimeToNow(hans.level());
            }
        }


        // Without a home position no distance tracking happens, and this state never switches away
        // by itself.
        if (hans.getHomePosition() != null) {

            BlockPos currentPos = hans.blockPosition();
            BlockPos homePos = hans.getHomePosition();

            int dx = currentPos.getX() - homePos.getX();
            int dz = currentPos.getZ() - homePos.getZ();
            // dy is an int, so dy > 55 / 3 (18.33) means at least 19 blocks and dy <= 16 / 3 (5.33)
            // means at most 5.
            int dy = Math.abs(currentPos.getY() - homePos.getY());

            // The squared distance avoids a square root and is compared with a squared radius; it
            // ignores height, which is tested separately through dy.
            double horizontalDistanceSqr = dx * dx + dz * dz;

            // 初めて家から離れた検出
            if (!hasGoneFarFromHome) {
                if (horizontalDistanceSqr > HansConstants.HOME_FAR_FROM_HOME_RADIUS * HansConstants.HOME_FAR_FROM_HOME_RADIUS
                        || dy > HansConstants.HOME_FAR_FROM_HOME_RADIUS / 3) { // 家からの水平距離が55ブロックより遠い、または垂直距離が18.3ブロックより大きいとき
                    hasGoneFarFromHome = true;
                }
            }

            // 戻る距離
            if (hasGoneFarFromHome) {
                // 家についた(水平半径16ブロック以内, 縦5.3ブロック以内)
                if (horizontalDistanceSqr <= HansConstants.HOME_ARRIVED_RADIUS * HansConstants.HOME_ARRIVED_RADIUS
                        && dy <= HansConstants.HOME_ARRIVED_RADIUS / 3) {
                    // The monologue is only queued on the server side; the cooldown reset and
                    // state change below run on either side.
                    if(!hans.level().isClientSide()){
                        HansMonologue monologue = HansMonologueManager.getRandomMonologue("arrive_home");
                        if (monologue != null) {
                            HansMonologueQueue.playMonologue(hans, monologue);
                        }
                    }

                    // ホーム滞在Goalのクールタイムをリセット
                    for (WrappedGoal wrappedGoal : hans.goalSelector.getAvailableGoals()) {
                        Goal goal = wrappedGoal.getGoal();
                        if (goal instanceof StayNearHomeGoal stayNearHomeGoal) {
                            // Pushes both greeting and observation cooldowns forward, so the
                            // entity does not greet or start watching an animal right after
                            // returning.
                            stayNearHomeGoal.setLastCoolTimeToNow();
                        }
                    }

                    hans.setState(new OrganizeInventoryState());
                    hasGoneFarFromHome = false;
                }
            }
        }
    }

    @Override
    public void exit(HansCaponEntity hans) {
        hans.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }


}
