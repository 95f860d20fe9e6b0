/*
 * Lets the companion eat from its inventory when hungry, in the idle or adventure state, with no
 * monster near. start puts a one-item copy of the first food in the main hand and raises the
 * hunger component's eating flag. tick counts up to EATING_TIME, then feeds, removes the food and
 * calls stop itself. stop resets the flags and re-equips based on the state. Clearing isEating
 * makes canContinueToUse fail, so the goal selector ends the goal.
 */
package dev.kdc.hanscaponmod.entity.goal;

import dev.kdc.hanscaponmod.config.HansConstants;
import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.entity.state.AdventureState;
import dev.kdc.hanscaponmod.entity.state.IdleState;
import dev.kdc.hanscaponmod.manager.HansInventoryManager;
import dev.kdc.hanscaponmod.util.NearByUtil;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * 統一的 Hans 進食 Goal
 *
 * 觸發條件：
 * 1. 飢餓中
 * 2. 不在進食中
 * 3. 在 Idle 或 Adventure 狀態
 * 4. 背包中有食物
 * 5. 附近沒有怪物
 *
 * 行為：
 * - 進食動畫 (1 秒)
 * - 顯示食物粒子效果
 * - 恢復飢餓值並消耗食物
 * - 若在 Adventure 狀態，進食後裝備最佳武器
 */
public class EatingFoodGoal extends Goal {

    private final HansCaponEntity entity;
    private int eatingTicks = 0;
    private boolean isEating = false;
    /**
     * The inventory stack chosen in start. It is passed to consumeFood and used for particles,
     * while the hand holds a separate one-item copy.
     */
    private ItemStack food = null;

    // 進食動畫時間 (ticks) - 1 秒
    private static final int EATING_TIME = 20;
    // 粒子效果間隔 (ticks)
    private static final int PARTICLE_INTERVAL = 4;
    // 每次進食恢復的飢餓值
    private static final int HUNGER_RESTORE = 6;

    public EatingFoodGoal(HansCaponEntity entity) {
        this.entity = entity;
        // With no flags, eating never excludes movement, look or targeting goals.
        this.setFlags(EnumSet.noneOf(Flag.class));
    }

    @Override
    public boolean canUse() {

        // 條件 1：飢餓中
        if (!entity.getHunger().isHungry()) return false;

        // 條件 2：不在進食
        if (isEating) return false;

        // 條件 3：狀態允許 (Idle 或 Adventure)
        if (!(entity.getState() instanceof IdleState) && !(entity.getState() instanceof AdventureState)) {
            return false;
        }

        // 條件 4：背包有食物
        if (HansInventoryManager.findFirstFood(entity.getInventory()) == null) {
            return false;
        }

        // 條件 5：附近沒有怪物
        List<Mob> nearbyMobs = NearByUtil.getNearbyMonsters(entity, HansConstants.MONSTER_DETECTION_RADIUS);
        boolean isSafe = nearbyMobs.isEmpty();
        return isSafe;
    }

    @Override
    public void start() {
        // The food is searched again rather than reused from canUse. If none is found, isEating
        // stays false and canContinueToUse ends the goal.
        ItemStack food = HansInventoryManager.findFirstFood(entity.getInventory());
        if (food != null) {
            entity.getHunger().setIsEating(true);

            this.food = food;
            // 裝備食物
            entity.setItemInHand(InteractionHand.MAIN_HAND, food.copyWithCount(1));
            this.eatingTicks = 0;
            this.isEating = true;

            // 開始進食動畫
            if (!entity.isUsingItem()) {
                entity.startUsingItem(InteractionHand.MAIN_HAND);
            }
        }
    }

    @Override
    public void stop() {
        // On completion this runs from tick and again when the selector stops the goal, so the
        // re-equip repeats. If the goal is cut short earlier, by a monster or a state change, no
        // hunger is restored and no food is consumed.
        this.isEating = false;
        this.food = null;
        entity.getHunger().setIsEating(false);
        entity.stopUsingItem();

        // 根據當前狀態決定是否要裝備武器
        if (entity.getState() instanceof IdleState) {
            // 在 Idle 狀態，直接脫掉食物
            entity.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        } else if (entity.getState() instanceof AdventureState) {
            // 在 Adventure 狀態，有武器就裝備最佳武器
            ItemStack bestWeapon = HansInventoryManager.findBestWeapon(entity.getInventory());
            // In adventure with no weapon, and in any state other than idle or adventure, the food
            // copy stays in the hand.
            if (!bestWeapon.isEmpty()) {
                entity.setItemInHand(InteractionHand.MAIN_HAND, bestWeapon);
            }
        }
    }

    @Override
    public void tick() {
        if (!isEating) return;

        // Ticks run from 1 upward. Particles appear at ticks 4, 8, 12 and 16, because tick 20 is
        // excluded. At tick 20, one second, hunger gains HUNGER_RESTORE, the chosen stack is
        // consumed and stop runs.
        eatingTicks++;

        // 生成食物粒子效果
        if (eatingTicks % PARTICLE_INTERVAL == 0 && eatingTicks < EATING_TIME) {
            spawnFoodParticles();
        }

        // 進食完成
        if (eatingTicks >= EATING_TIME) {
            // 1. 止飢
            entity.getHunger().eat(HUNGER_RESTORE, entity);

            // 2. 移除食物
            HansInventoryManager.consumeFood(entity.getInventory(), food);

            // 3. 停止進食 Goal（會根據當前狀態裝備適當的道具）
            this.stop();
        }
    }

    /**
     * 生成吃食物的視覺粒子效果
     */
    private void spawnFoodParticles() {
        // Particles are sent from the server, so client-side calls return early. Each of the five
        // passes sends one item particle with offsets built from the reversed look direction
        // scaled by 0.1, plus Gaussian noise of 0.02.
        if (food == null || entity.level().isClientSide) return;

        // 生成食物物品粒子 (ItemParticleOption)
        for (int i = 0; i < 5; i++) {
            double offsetX = -entity.getLookAngle().x * 0.1 + entity.getRandom().nextGaussian() * 0.02;
            double offsetY = -entity.getLookAngle().y * 0.1 + entity.getRandom().nextGaussian() * 0.02;
            double offsetZ = -entity.getLookAngle().z * 0.1 + entity.getRandom().nextGaussian() * 0.02;

            ((ServerLevel) entity.level()).sendParticles(
                    new ItemParticleOption(ParticleTypes.ITEM, food),
                    entity.getX(),
                    entity.getY() + 1.0, // 從實體上方 1 格開始
                    entity.getZ(),
                    1, // 數量
                    offsetX,
                    offsetY,
                    offsetZ,
                    0.1 // 速度
            );
        }
    }

    @Override
    public boolean canContinueToUse() {
        // 只有在進食動畫進行中才能繼續
        boolean isHungry = entity.getHunger().isHungry();
        boolean isCanEat = isEating;
        boolean isStateAvailable = entity.getState() instanceof IdleState || entity.getState() instanceof AdventureState;
        List<Mob> nearbyMobs = NearByUtil.getNearbyMonsters(entity, HansConstants.MONSTER_DETECTION_RADIUS);
        boolean isSafe = nearbyMobs.isEmpty();

        // Hunger must still be present. If isHungry turns false before tick 20, the goal ends
        // without eating or consuming the food.
        return isHungry && isCanEat && isStateAvailable && isSafe;
    }
}
