// Plain stand-in of the game's Entity, there only so the mod runs here.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Entity.isPassenger()'s counterpart and the others aside, this stub's saved tag stores "Pos" and
 * "Motion" as compounds of x, y and z and the rotation as separate "YRot" and "XRot" floats,
 * unlike the game, which saves "Pos" and "Motion" as lists of three doubles and "Rotation" as a
 * list of two floats, so tags do not carry over between the two.
 */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private final Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private Pose pose = Pose.STANDING;
    private Component customName;
    private boolean customNameVisible;
    private boolean noGravity;
    private int remainingFireTicks;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    protected boolean onGround;
    public boolean hasImpulse;
    public int tickCount;
    protected final RandomSource random = RandomSource.create();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public RandomSource getRandom() {
        return random;
    }

    // Position, box and motion

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void setPos(Vec3 pos) {
        position = pos;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public AABB getBoundingBox() {
        // The box always comes from the type's fixed size, whatever the pose, unlike the game,
        // where a sleeping or crouching pose changes the entity's dimensions.
        double w = getBbWidth() / 2.0;
        return new AABB(getX() - w, getY(), getZ() - w, getX() + w, getY() + getBbHeight(), getZ() + w);
    }

    public float getEyeHeight() {
        // Eye height ignores the pose here too; the game gives each pose its own dimensions and
        // eye height.
        return type.getEyeHeight();
    }

    public double getEyeY() {
        return getY() + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(getX(), getEyeY(), getZ());
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public void push(double x, double y, double z) {
        setDeltaMovement(deltaMovement.add(x, y, z));
        hasImpulse = true;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** The unit vector the entity faces. */
    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(-yRot), pitch = Math.toRadians(-xRot);
        double cos = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cos, Math.sin(pitch), Math.cos(yaw) * cos);
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.position());
    }

    public double distanceToSqr(Vec3 pos) {
        return position.distanceToSqr(pos);
    }

    public double distanceToSqr(double x, double y, double z) {
        return distanceToSqr(new Vec3(x, y, z));
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean isInWater() {
        // Any non-empty fluid at the block position counts as water in this stub, unlike the game,
        // which checks for water specifically.
        return !level.getFluidState(blockPosition()).isEmpty();
    }

    public boolean isInLava() {
        // Always false in this stub, unlike the game, which reports contact with lava.
        return false;
    }

    // Looks and names

    public Pose getPose() {
        return pose;
    }

    public void setPose(Pose pose) {
        this.pose = pose;
    }

    /** Nothing here reads the shared flags (the pose stands for crouching). */
    protected void setSharedFlag(int flag, boolean set) {
    }

    public Component getName() {
        return customName != null ? customName : Component.translatable(type.getDescriptionId());
    }

    public Component getCustomName() {
        return customName;
    }

    public void setCustomName(Component name) {
        customName = name;
    }

    public void setCustomNameVisible(boolean visible) {
        customNameVisible = visible;
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        remainingFireTicks = ticks;
    }

    public boolean isPassenger() {
        // Always false here, unlike the game, which is true while the entity rides a vehicle.
        return false;
    }

    public boolean isPushable() {
        return false;
    }

    public boolean isAttackable() {
        return true;
    }

    public boolean canChangeDimensions(Level from, Level to) {
        return true;
    }

    /** A message to this entity; only players read it. */
    public void sendSystemMessage(Component message) {
    }

    public InteractionResult interactAt(Player player, Vec3 vec, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // Life

    public boolean isRemoved() {
        return removalReason != null;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    /** Marks the entity removed and takes it out of its level. */
    public void remove(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
        }
        level.removeEntity(this);
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public void tick() {
        baseTick();
        if (!level.isClientSide) {
            moveByMotion();
        }
    }

    protected void baseTick() {
        // Only counts ticks and burns down fire time, with no fire damage, unlike the game's base
        // tick.
        tickCount++;
        if (remainingFireTicks > 0) {
            remainingFireTicks--;
        }
    }

    /** Moves by the motion, stopped by solid blocks, stepping up one block on the ground. */
    protected void moveByMotion() {
        // Checks a single column of blocks and steps up a whole block, unlike the game, which
        // moves the bounding box against block shapes with a step height.
        Vec3 m = deltaMovement;
        double x = getX() + m.x, y = getY(), z = getZ() + m.z;
        if (blocked(x, y, z)) {
            if (onGround && !blocked(x, y + 1, z)) {
                y += 1;
            } else {
                x = getX();
                z = getZ();
            }
        }
        double newY = y + m.y;
        onGround = false;
        if (m.y <= 0 && blocked(x, newY, z)) {
            newY = Math.floor(newY) + 1;
            onGround = true;
            m = new Vec3(m.x, 0, m.z);
        } else if (m.y > 0 && blocked(x, newY, z)) {
            newY = y;
            m = new Vec3(m.x, 0, m.z);
        }
        deltaMovement = m;
        setPos(x, newY, z);
    }

    /** Whether a block that stops movement lies in the column the entity would fill at x, y, z. */
    protected boolean blocked(double x, double y, double z) {
        int top = (int) Math.floor(y + Math.max(getBbHeight(), 0.1) - 0.01);
        for (int by = (int) Math.floor(y); by <= top; by++) {
            if (level.getBlockState(BlockPos.containing(x, by, z)).blocksMotion()) {
                return true;
            }
        }
        return false;
    }

    // Saving

    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    /** Position, motion, rotation, UUID, name and the subclass's data. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.put("Pos", vec(position));
        tag.put("Motion", vec(deltaMovement));
        tag.putFloat("YRot", yRot);
        tag.putFloat("XRot", xRot);
        tag.putUUID("UUID", uuid);
        if (customName != null) {
            tag.put("CustomName", customName.toTag());
        }
        tag.putBoolean("CustomNameVisible", customNameVisible);
        tag.putBoolean("NoGravity", noGravity);
        tag.putInt("Fire", remainingFireTicks);
        if (persistentData != null) {
            tag.put("NeoForgeData", persistentData.copy());
        }
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        position = vec(tag.getCompound("Pos"));
        deltaMovement = vec(tag.getCompound("Motion"));
        yRot = tag.getFloat("YRot");
        xRot = tag.getFloat("XRot");
        if (tag.hasUUID("UUID")) {
            uuid = tag.getUUID("UUID");
        }
        if (tag.contains("CustomName")) {
            customName = Component.fromTag(tag.getCompound("CustomName"));
        }
        customNameVisible = tag.getBoolean("CustomNameVisible");
        noGravity = tag.getBoolean("NoGravity");
        remainingFireTicks = tag.getInt("Fire");
        if (tag.contains("NeoForgeData")) {
            persistentData = tag.getCompound("NeoForgeData").copy();
        }
        readAdditionalSaveData(tag);
    }

    private static CompoundTag vec(Vec3 v) {
        CompoundTag tag = new CompoundTag();
        tag.putDouble("x", v.x);
        tag.putDouble("y", v.y);
        tag.putDouble("z", v.z);
        return tag;
    }

    private static Vec3 vec(CompoundTag tag) {
        return new Vec3(tag.getDouble("x"), tag.getDouble("y"), tag.getDouble("z"));
    }

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getName().getString() + ", id " + id + ", " + position + "]";
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK
    }
}
