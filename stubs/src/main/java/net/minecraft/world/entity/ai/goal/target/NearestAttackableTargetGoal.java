// Plain stand-in of the game's NearestAttackableTargetGoal, there only so the mod runs here.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Targets the nearest living entity of a class within 16 blocks (that the mob sees, if asked). */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private static final double RANGE = 16.0;
    protected final Class<T> targetType;
    @Nullable
    protected LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee, boolean mustReach) {
        super(mob, mustSee);
        this.targetType = targetType;
    }

    @Override
    protected double getFollowDistance() {
        return RANGE;
    }

    @Override
    public boolean canUse() {
        target = mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(RANGE),
                        e -> e != mob && e.isAlive() && mob.distanceTo(e) <= RANGE && (!mustSee || mob.hasLineOfSight(e)))
                .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return target != null;
    }

    @Override
    public void start() {
        mob.setTarget(target);
    }
}
