// Plain stand-in of NeoForge's LivingDeathEvent, there only so the mod runs here.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted when a living entity dies, before it is removed; cancelling keeps it alive. */
public class LivingDeathEvent extends LivingEvent implements ICancellableEvent {
    public LivingDeathEvent(LivingEntity entity, DamageSource source) {
        super(entity);
    }
}
