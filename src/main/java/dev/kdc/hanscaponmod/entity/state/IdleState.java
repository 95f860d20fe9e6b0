/*
 * Default at-home state: entering switches AI on, wakes a sleeping entity and clears the hand in
 * use, while movement comes from goals such as StayNearHomeGoal. Ticking counts up, and every 500
 * ticks it checks the inventory, switching to OrganizeInventoryState when at least five slots hold
 * unnecessary items.
 */
package dev.kdc.hanscaponmod.entity.state;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.manager.HansInventoryManager;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public class IdleState implements HansState {

    private int ticksSinceEntered = 0;

    @Override
    public String getName() {
        return "idle";
    }

    @Override
    public String getShouldSaveName() {
        return "idle";
    }

    @Override
    public void enter(HansCaponEntity hans) {

        // Reset on every entry, so the first inventory check comes 500 ticks after entering.
        this.ticksSinceEntered = 0;

        hans.setNoAi(false);


        if (hans.isSleeping()) {
            hans.stopSleeping();
        }
        // Empties whichever hand getUsedItemHand reports, so no item stays held there while idle.
        hans.setItemInHand(hans.getUsedItemHand(), ItemStack.EMPTY);
    }

    @Override
    public void tick(HansCaponEntity hans) {
        // Idle中は頻繁なAI処理（移動目標の計算など）はGoalに任せる
        // StateのtickではIdle特有の状態遷移などを管理する
        this.ticksSinceEntered++;

        // 500tick（約25秒）に一度チェック
        if (this.ticksSinceEntered >= 500) {
            this.ticksSinceEntered = 0;
            List<Integer> unnecessary = HansInventoryManager.findUnnecessaryItemSlots(hans.getInventory());

            // 5個以上不要品があったらアイテム整理状態へ遷移
            if (unnecessary.size() >= 5) {
                hans.setState(new OrganizeInventoryState());
            }
        }
    }

    @Override
    public void exit(HansCaponEntity hans) {
    }
}
