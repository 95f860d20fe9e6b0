// Plain stand-in of the game's DamageSource, there only so the mod runs here.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;

/** What dealt damage: the entity behind it. */
public class DamageSource {
    @Nullable
    private final Entity causingEntity;

    public DamageSource(@Nullable Entity causingEntity) {
        this.causingEntity = causingEntity;
    }

    @Nullable
    public Entity getEntity() {
        return causingEntity;
    }
}
