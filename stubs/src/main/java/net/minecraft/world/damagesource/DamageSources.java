// Plain stand-in of the game's DamageSources, there only so the mod runs here.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    public DamageSource generic() {
        return new DamageSource(null);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(mob);
    }

    public DamageSource arrow(Entity arrow, @Nullable Entity owner) {
        return new DamageSource(owner);
    }
}
