// Plain stand-in of the game's AbstractArrow, there only so the mod runs here.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Flies along its motion and hurts the first other living entity it meets, then goes. */
public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickup,
            @Nullable ItemStack weapon) {
        // The pickup and weapon stacks are ignored here, while the game keeps a copy of the pickup
        // stack to give back when the arrow is collected.
        this(type, level);
        setOwner(owner);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
    }

    /** A critical arrow deals no more here. */
    public void setCritArrow(boolean crit) {
    }

    @Override
    public void tick() {
        baseTick();
        if (level().isClientSide) {
            return;
        }
        Vec3 from = position();
        Vec3 motion = getDeltaMovement();
        Vec3 to = from.add(motion);
        HitResult block = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (block.getType() != HitResult.Type.MISS) {
            to = block.getLocation();
        }
        int steps = Math.max(1, (int) Math.ceil(from.distanceTo(to) / 0.25));
        for (int i = 1; i <= steps; i++) {
            Vec3 point = from.add(to.subtract(from).scale((double) i / steps));
            for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class,
                    new AABB(point.x, point.y, point.z, point.x, point.y, point.z).inflate(0.3),
                    e -> e != getOwner() && e.isAlive())) {
                target.hurt(damageSources().arrow(this, getOwner()), (float) Math.ceil(motion.length() * baseDamage));
                discard();
                return;
            }
        }
        setPos(to);
        // A block hit removes the arrow at once, unlike the game, where it sticks in the block and
        // can be picked up; here it also goes after 1200 ticks in flight.
        if (block.getType() != HitResult.Type.MISS || tickCount > 1200) {
            discard();
            return;
        }
        setDeltaMovement(motion.scale(0.99).add(0, -0.05, 0));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putDouble("damage", baseDamage);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        baseDamage = tag.contains("damage") ? tag.getDouble("damage") : 2.0;
    }
}
