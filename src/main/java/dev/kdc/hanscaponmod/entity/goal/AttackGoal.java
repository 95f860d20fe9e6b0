/*
 * Runs combat for the companion while it is in the combat state. start locks onto the nearest
 * aggressive monster. Each tick then switches the target to any living mob that last hurt it, and
 * picks a weapon strategy: the bow when one can be equipped and an arrow is in the inventory,
 * otherwise a sword, otherwise a retreat behind the player. A creeper with no usable bow also
 * causes a silent retreat. holdingBow and holdingSword are not pure checks: they move the best
 * weapon from the inventory into the main hand. Arrows, hits, enchantment effects and durability
 * are all worked out by hand here.
 */
package dev.kdc.hanscaponmod.entity.goal;

import dev.kdc.hanscaponmod.config.HansConstants;
import dev.kdc.hanscaponmod.dialogue.HansMonologue;
import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.entity.state.CombatState;
import dev.kdc.hanscaponmod.manager.HansInventoryManager;
import dev.kdc.hanscaponmod.manager.HansMonologueManager;
import dev.kdc.hanscaponmod.queue.HansMonologueQueue;
import dev.kdc.hanscaponmod.util.HansMoveUtil;
import dev.kdc.hanscaponmod.util.NearByUtil;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;

public class AttackGoal extends Goal {

    private final HansCaponEntity entity;
    /**
     * Current target. It can be null when start finds no aggressive monster nearby, and
     * canContinueToUse then reports false.
     */
    private Mob target;

    /**
     * Each cooldown only counts down while its own strategy method runs. It pauses while the other
     * strategy, or the retreat, is in use.
     */
    private int shootCooldown = 0;        // 弓箭 cooldown
    private int swordCooldown = 0;        // 劍 attack 頻率 cooldown

    /**
     * 2400 ticks, which is two minutes at 20 ticks per second, between hide-behind-player
     * monologues.
     */
    private static final long COOLDOWN_TICKS = 20 * 120;
    private Long lastMonologueTriggerTime;

    public AttackGoal(HansCaponEntity hans) {
        this.entity = hans;
        // Claims MOVE and TARGET so goals needing either can't run at the same time. Look control
        // is used without being claimed.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.TARGET));

        // The cooldown starts from construction time, so the first hide monologue can only play
        // after a full COOLDOWN_TICKS has passed.
        this.lastMonologueTriggerTime = entity.level().getGameTime();
    }

    // -------------------------------------------------------------
    // Goal 基本設定
    // -------------------------------------------------------------

    @Override
    public boolean canUse() {
        return entity.getState() instanceof CombatState;
    }

    @Override
    public void start() {
        // The lookup runs again from tick whenever the target is missing or dead, so a new monster
        // can be picked up mid-fight.
        target = NearByUtil.getNearestAggressiveMonster(entity, HansConstants.MONSTER_DETECTION_RADIUS);
    }

    @Override
    public void stop() {
    }

    @Override
    public boolean canContinueToUse() {
        return target != null && target.isAlive() && entity.getState() instanceof CombatState;
    }

    // -------------------------------------------------------------
    // 主邏輯
    // -------------------------------------------------------------

    @Override
    public void tick() {
        // Retaliation: any Mob that last hurt the entity replaces the current target, even if it
        // is not an aggressive monster. Players and other non-Mob attackers are ignored here.
        LivingEntity lastAttacker = entity.getLastHurtByMob();
        if (lastAttacker instanceof Mob mob) {
            if (mob.isAlive() && mob != target) {
                target = mob; // 仇恨轉移
            }
        }

        if (target == null || !target.isAlive()) {
            start(); // 重新鎖定目標
            return;
        }

        entity.getLookControl().setLookAt(target, 30f, 30f);

        // ---------------------------------------------------------
        // 特別行為 ①：遇到 CREEPER →
        // 若沒有弓箭 → 躲到 Henry 後方
        // 若有弓箭 → 正常弓箭攻擊
        // ---------------------------------------------------------
        if (target.getType() == EntityType.CREEPER) {
            // A creeper is never fought with a sword. Without a usable bow the entity only
            // retreats, and with true passed no monologue plays.
            if (!canUseBow()) {
                // 沒弓箭 → 相當於逃跑 / 隱藏
                runBehindHenry(true);
                return;
            }
        }

        // ---------------------------------------------------------
        // 正常攻擊模式：有弓先用弓，沒有就用劍
        // ---------------------------------------------------------
        if (canUseBow()) {
            useBowStrategy();
        }
        else if (canUseSword()) {
            useSwordStrategy();
        }
        else {
            // 沒弓沒劍 → 逃跑
            runBehindHenry(false);
        }
    }

    // -------------------------------------------------------------
    // 遠程戰術：弓箭邏輯
    // -------------------------------------------------------------

    private void useBowStrategy() {
        // holdingBow may first swap the best inventory bow into the main hand. Starting item use
        // on each call keeps the draw pose going between shots.
        if (holdingBow()){
            entity.startUsingItem(InteractionHand.MAIN_HAND);
        }

        double distance = entity.distanceTo(target);

        // --- 設定理想射擊距離（你可以自行調整） ---
        final double keepAwayDistance = 6.0;  // 小於此距離就拉開
        // Between 6 and 9 blocks the entity stands and shoots. At 4 blocks it is pushed away, and
        // at 12 it paths toward the target at RUN_SPEED.
        final double approachDistance = 9.0;  // 大於此距離就接近目標

        Vec3 hansPos = entity.position();
        Vec3 targetPos = target.position();

        // --- 拉開距離（距離太近時） ---
        if (distance < keepAwayDistance) {
            Vec3 awayDir = hansPos.subtract(targetPos).normalize();
            // This overwrites the whole velocity, vertical part included, with a 0.12 push along
            // the line from the target to the entity. No path is used.
            entity.setDeltaMovement(awayDir.scale(0.12)); // 推離目標
        }

            // --- 接近目標（距離太遠） ---
        else if (distance > approachDistance) {
            HansMoveUtil.moveToSmartly(entity, targetPos, HansConstants.RUN_SPEED);
        }

            // --- 在理想範圍內 → 原地射箭 ---
        else {
            // 緩慢移動或不移動，避免滑行
            entity.setDeltaMovement(Vec3.ZERO);
            // Zeroing the velocity and stopping navigation keep a leftover path from dragging the
            // entity out of the shooting band.
            entity.getNavigation().stop(); // 停止導航避免亂走
        }

        // --- 射箭邏輯 ---
        if (shootCooldown-- <= 0) {
            if (holdingBow()){
                // Ends the draw. The arrow itself is created and launched in shootArrowAt, not by
                // the bow item.
                entity.releaseUsingItem();
                shootArrowAt(target);
                shootCooldown = 10; // 每 0.5 秒射一箭
            }
        }
    }

    /**
     * Finds a point RETREAT_DISTANCE past the player on the side away from the threat, and paths
     * there at speed 1.4. For example, a monster at x=0, the player at x=10 and a distance of 4
     * give x=14. If the threat sits on the player, normalizing yields zero and the target is the
     * player's own spot. With no nearby player it does nothing.
     */
    private void runBehindHenry(boolean isFromCreeper) {

        // 尋找 Henry
        ServerPlayer henry = NearByUtil.getNearbyHenry(entity, HansConstants.FOLLOW_PLAYER_RADIUS);
        if (henry == null) return;

        Vec3 henryPos = henry.position();
        // With no target, the entity's own position is used as the threat point.
        Vec3 monsterPos = target != null ? target.position() : entity.position();

        // Henry → Monster 方向的反方向 = 在 Henry 後方
        Vec3 toHenry = henryPos.subtract(monsterPos).normalize();

        // 躲在 Henry 後方 3~5 格（避免坐在腳下）
        Vec3 retreatPos = henryPos.add(toHenry.scale(HansConstants.RETREAT_DISTANCE));

        long now = entity.level().getGameTime();
        // Only weaponless retreats speak, at most once per COOLDOWN_TICKS. The timestamp moves
        // forward even when no monologue exists for the key.
        if (!isFromCreeper && now - lastMonologueTriggerTime >= COOLDOWN_TICKS) {
            HansMonologue monologue = HansMonologueManager.getRandomMonologue("hide_behind_henry");
            if (monologue != null){
                HansMonologueQueue.playMonologue(entity, monologue);
            }
            lastMonologueTriggerTime = now;
        }

        HansMoveUtil.moveToSmartly(entity, retreatPos, 1.4);

        // 逃跑時仍盯著敵人
        entity.getLookControl().setLookAt(target, 30f, 30f);
    }

    /**
     * Spawns a critical arrow at the entity's eye, aimed along the straight line to the target's
     * eye, with speed 1.6 and zero inaccuracy.
     */
    private void shootArrowAt(Mob target) {

        ItemStack bow = entity.getMainHandItem();
        if (!(bow.getItem() instanceof BowItem)) return;

        Vec3 eyePos = entity.getEyePosition();
        Vec3 targetPos = target.getEyePosition();

        // 創造箭物件
        ItemStack arrowStack = new ItemStack(Items.ARROW);
        // The arrow is built from a fresh arrow stack rather than one taken from the inventory.
        // The inventory is debited separately below.
        AbstractArrow arrow = new Arrow(entity.level(), entity, arrowStack, bow);
        arrow.setOwner(entity);
        arrow.setPos(eyePos.x, eyePos.y, eyePos.z);
        arrow.setCritArrow(true);
        double dx = targetPos.x - eyePos.x;
        double dy = targetPos.y - eyePos.y;
        double dz = targetPos.z - eyePos.z;
        arrow.shoot(dx, dy, dz, 1.6f, 0f);

        // 無限附魔檢查
        RegistryAccess registries = entity.level().registryAccess();
        Holder.Reference<Enchantment> holder = registries
                .registryOrThrow(Registries.ENCHANTMENT)
                .getHolderOrThrow(Enchantments.INFINITY);
        // Infinity level zero removes one arrow through consumeOneArrow. Any higher level fires
        // without using one up.
        int infinity = EnchantmentHelper.getItemEnchantmentLevel(holder, bow);

        if (infinity <= 0) {
            HansInventoryManager.consumeOneArrow(entity.getInventory());
        }

        // The arrow only enters the world after the Infinity check and any inventory debit.
        entity.level().addFreshEntity(arrow);
    }

    // -------------------------------------------------------------
    // 近戰戰術：劍攻擊邏輯
    // -------------------------------------------------------------

    private void useSwordStrategy() {
        // holdingSword also moves a sword from the inventory into the hand when the hand holds
        // something else.
        if (!holdingSword()) return; // 沒劍不執行（理論上不會發生）

        double distance = entity.distanceTo(target);
        // Within 2.5 blocks the entity strikes on every sixth call: with cooldown 5, values 5 to 1
        // fail and 0 fires. Farther away it runs toward the target and returns before the cooldown
        // ticks.
        double attackRange = 2.5;

        // 太遠 → 先靠近目標
        if (distance > attackRange) {
            HansMoveUtil.moveToSmartly(entity, target.position(), HansConstants.RUN_SPEED);
            return;
        }

        // attack cooldown
        if (swordCooldown-- <= 0) {
            // Captured before the hit so the enchantment reads and durability loss below act on
            // the weapon that struck.
            ItemStack sword = entity.getMainHandItem();
            entity.swing(InteractionHand.MAIN_HAND, true);

            // 造成傷害
            target.hurt(entity.damageSources().mobAttack(entity), calculateMeleeDamage());

            // -----------------------------------------
            // 附魔效果：
            // 火焰附加、擊退、耐久（破壞會正常觸發）
            // -----------------------------------------

            // 火焰附加 (Fire Aspect)
            RegistryAccess registries = entity.level().registryAccess();
            Holder.Reference<Enchantment> fireAspectHolder = registries
                    .registryOrThrow(Registries.ENCHANTMENT)
                    .getHolderOrThrow(Enchantments.FIRE_ASPECT);
            int fire = EnchantmentHelper.getItemEnchantmentLevel(fireAspectHolder, sword);
            if (fire > 0) {
                // Four seconds of fire per level, so level 2 gives 160 ticks. This sets the burn
                // time and replaces any longer burn already on the target.
                target.setRemainingFireTicks(80 * fire);
            }

            // 擊退 (Knockback)
            Holder.Reference<Enchantment> knockBackHolder = registries
                    .registryOrThrow(Registries.ENCHANTMENT)
                    .getHolderOrThrow(Enchantments.KNOCKBACK);
            int knockback = EnchantmentHelper.getItemEnchantmentLevel(knockBackHolder, sword);
            if (knockback > 0) {
                Vec3 direction = target.position().subtract(entity.position()).normalize();
                // Level 1 pushes with strength 1.0 and level 2 with 1.5 along the horizontal
                // direction, plus a fixed 0.1 upward. hasImpulse flags the changed velocity.
                double strength = 0.5 + (0.5 * knockback);
                target.push(direction.x * strength, 0.1, direction.z * strength);
                target.hasImpulse = true;
            }

            // 耐久：沒有經驗修補時每次攻擊 -1
            Holder.Reference<Enchantment> mendingHolder = registries
                    .registryOrThrow(Registries.ENCHANTMENT)
                    .getHolderOrThrow(Enchantments.MENDING);

            int mending = EnchantmentHelper.getItemEnchantmentLevel(mendingHolder, sword);

            // Any Mending level skips the one-point durability loss. Without it, a break runs the
            // callback, which reports the broken item and empties the main hand.
            if (mending <= 0) {
                sword.hurtAndBreak(
                        1,
                        (ServerLevel) entity.level(),
                        entity,
                        item -> {
                            entity.onEquippedItemBroken(item, EquipmentSlot.MAINHAND);
                            entity.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                        }
                );
            }

            swordCooldown = 5;
        }

        // Only reached inside attack range, including cooldown ticks, so the entity holds its
        // position while in reach.
        entity.getNavigation().stop();
    }

    // -------------------------------------------------------------
    // 武器裝備檢查
    // -------------------------------------------------------------

    private boolean canUseBow() {
        // Needs both a bow in hand, possibly equipped just now, and any stack whose item is an
        // ArrowItem somewhere in the inventory.
        return holdingBow() && hasArrow();
    }

    private boolean canUseSword() {
        return holdingSword();
    }

    private boolean holdingSword() {
        ItemStack stack = entity.getMainHandItem();

        // 手上拿的不是劍 → 尋找最佳劍並自動裝備
        if (!(stack.getItem() instanceof SwordItem)) {
            // Side effect: a found sword is put straight into the main hand, so canUseSword can
            // change equipment while it answers.
            ItemStack bestSword = HansInventoryManager.findBestSword(entity.getInventory());
            if (!bestSword.isEmpty()) {
                entity.setItemInHand(InteractionHand.MAIN_HAND, bestSword);
                return true;
            }
            return false;
        }

        return true;
    }

    /**
     * Adds the Sharpness, Smite and Bane of Arthropods levels together whatever the target is. The
     * bonus is 1 plus 0.5 for each level past the first. For example, Sharpness 3 plus Smite 1 is
     * 4 levels, giving base + 2.5. No enchantments gives base alone.
     */
    private float calculateMeleeDamage() {
        ItemStack stack = entity.getMainHandItem();

        // 劍的基礎攻擊
        float base = HansInventoryManager.getSwordBaseAttackDamage(stack);

        int enchantLevel = 0;
        RegistryAccess registries = entity.level().registryAccess();
        Registry<Enchantment> enchantRegistry = registries.registryOrThrow(Registries.ENCHANTMENT);

        for (Holder.Reference<Enchantment> enchant : List.of(
                enchantRegistry.getHolderOrThrow(Enchantments.SHARPNESS),
                enchantRegistry.getHolderOrThrow(Enchantments.SMITE),
                enchantRegistry.getHolderOrThrow(Enchantments.BANE_OF_ARTHROPODS)
        )) {
            enchantLevel += EnchantmentHelper.getItemEnchantmentLevel(enchant, stack);
        }

        float enchantBonus = enchantLevel > 0
                ? (1.0f + (enchantLevel - 1) * 0.5f)
                : 0.0f;

        return base + enchantBonus;
    }

    private boolean holdingBow() {
        // Unlike holdingSword, the answer is re-read from the hand after the swap attempt.
        Item mainHandItem = entity.getMainHandItem().getItem();
        // 如果目前手上的不是弓
        if (!(mainHandItem instanceof BowItem)) {

            // 嘗試在背包中找一把可用的弓
            ItemStack bestBow = HansInventoryManager.findBestBow(entity.getInventory());
            // 若有找到 → 直接裝備到主手
            if (!bestBow.isEmpty()) {
                entity.setItemInHand(InteractionHand.MAIN_HAND, bestBow);
            }
        }

        // 若有裝備弓 → 回傳 true
        return entity.getMainHandItem().getItem() instanceof BowItem;
    }

    private boolean hasArrow() {
        // Scans every inventory slot and stops at the first arrow stack.
        for (int i = 0; i < entity.getInventory().getContainerSize(); i++) {
            ItemStack stack = entity.getInventory().getItem(i);
            if (stack.getItem() instanceof ArrowItem) return true;
        }
        return false;
    }
}
