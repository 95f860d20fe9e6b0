// Plain stand-in of the game's LivingEntity, there only so the mod runs here.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    private float health;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usingHand = InteractionHand.MAIN_HAND;
    @Nullable
    private LivingEntity lastHurtByMob;
    @Nullable
    private BlockPos sleepingPos;
    protected boolean dead;
    protected int deathTime;
    public boolean swinging;
    public int swingTime;
    public float yBodyRot;
    public float yHeadRot;

    /** Attributes come from the supplier registered for the type; none registered throws. */
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = DefaultAttributes.getSupplier(type);
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED);
    }

    public double getAttributeValue(Attribute attribute) {
        return attributes.getValue(attribute);
    }

    public double getAttributeBaseValue(Attribute attribute) {
        return attributes.getValue(attribute);
    }

    // Health and death

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0;
    }

    public boolean canBeSeenAsEnemy() {
        return true;
    }

    /** Lowers health on the server, records the attacking mob and dies at 0. */
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isRemoved() || isDeadOrDying()) {
            return false;
        }
        if (isSleeping()) {
            stopSleeping();
        }
        if (source.getEntity() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
        }
        // Damage comes off health in full, with no armor, invulnerability ticks or knockback,
        // unlike the game.
        setHealth(health - amount);
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    /** Posts LivingDeathEvent, then removes the entity unless it is a player. */
    public void die(DamageSource source) {
        if (isRemoved() || dead) {
            return;
        }
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            return;
        }
        dead = true;
        // A non-player is removed at once and drops nothing, unlike the game, which keeps a dead
        // mob for a 20-tick death animation and drops its loot.
        if (!(this instanceof Player)) {
            remove(RemovalReason.KILLED);
        }
    }

    @Nullable
    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public boolean isBaby() {
        return false;
    }

    // Equipment and item use

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    /** Called when an equipped item wears out; plays the break sound in the game. */
    public void onEquippedItemBroken(Item item, EquipmentSlot slot) {
    }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && !isUsingItem()) {
            useItem = stack;
            usingHand = hand;
        }
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
    }

    /** Lets go of the item in use; the item itself does nothing more here. */
    public void releaseUsingItem() {
        stopUsingItem();
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public InteractionHand getUsedItemHand() {
        return usingHand;
    }

    public void swing(InteractionHand hand) {
        swing(hand, false);
    }

    public void swing(InteractionHand hand, boolean updateSelf) {
        swinging = true;
        swingTime = 0;
    }

    /** Advances the arm swing, which lasts 6 ticks. */
    public void updateSwingTime() {
        if (swinging && ++swingTime >= 6) {
            swinging = false;
            swingTime = 0;
        }
    }

    public float getAttackAnim(float partialTick) {
        // partialTick is ignored here, unlike the game, which blends the last and current swing
        // progress by it.
        return swinging ? swingTime / 6.0F : 0;
    }

    // Sleeping

    /** Lies down on the bed at pos, marking it occupied. */
    public void startSleeping(BlockPos pos) {
        setBedOccupied(pos, true);
        sleepingPos = pos;
        setPose(Pose.SLEEPING);
        setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
        setDeltaMovement(Vec3.ZERO);
    }

    public void stopSleeping() {
        if (sleepingPos != null) {
            setBedOccupied(sleepingPos, false);
            setPos(sleepingPos.getX() + 0.5, sleepingPos.getY() + 1, sleepingPos.getZ() + 0.5);
        }
        sleepingPos = null;
        setPose(Pose.STANDING);
    }

    private void setBedOccupied(BlockPos pos, boolean occupied) {
        BlockState state = level().getBlockState(pos);
        if (state.getBlock() instanceof BedBlock) {
            level().setBlock(pos, state.setValue(BedBlock.OCCUPIED, occupied), 3);
        }
    }

    public boolean isSleeping() {
        return sleepingPos != null;
    }

    // Looking

    /** True when no full block lies between the two entities' eyes. */
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) {
            return false;
        }
        Vec3 from = getEyePosition();
        Vec3 to = other.getEyePosition();
        if (from.distanceTo(to) > 128.0) {
            return false;
        }
        return level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                .getType() == HitResult.Type.MISS;
    }

    public void setYBodyRot(float rot) {
        yBodyRot = rot;
    }

    public void setYHeadRot(float rot) {
        yHeadRot = rot;
    }

    // Ticking

    @Override
    public void tick() {
        baseTick();
        if (isDeadOrDying() && !(this instanceof Player) && ++deathTime >= 20 && !isRemoved()) {
            remove(RemovalReason.KILLED);
            return;
        }
        aiStep();
    }

    /** On the server: the AI step, then the motion applied and damped. */
    public void aiStep() {
        if (level().isClientSide || isDeadOrDying()) {
            return;
        }
        serverAiStep();
        travel();
    }

    protected void serverAiStep() {
    }

    protected void travel() {
        Vec3 m = getDeltaMovement();
        boolean water = isInWater();
        if (!isNoGravity() && !isSleeping()) {
            m = m.add(0, water ? -0.02 : -0.08, 0);
        }
        setDeltaMovement(m);
        moveByMotion();
        m = getDeltaMovement();
        // These are fixed factors, unlike the game, where ground friction comes from the block
        // underneath (0.546 on most blocks) and movement follows the entity's speed and input.
        double friction = water ? 0.8 : onGround ? 0.5 : 0.91;
        setDeltaMovement(m.x * friction, m.y * (water ? 0.8 : 0.98), m.z * friction);
        hasImpulse = false;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", health);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) {
            setHealth(tag.getFloat("Health"));
        }
    }
}
