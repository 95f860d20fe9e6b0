/*
 * Registers the mod's one NPC entity type under the id "hanscapon" with a NeoForge deferred
 * register. register must attach the register to the mod event bus before registry events run, or
 * the holder below never gets a value.
 */
package dev.kdc.hanscaponmod.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(
                    Registries.ENTITY_TYPE,
                    "hanscaponmod");

    /**
     * The hitbox is 0.6 blocks wide and 1.8 tall, and it spawns in the creature category. The
     * holder only resolves to the built type once the register has been attached and registration
     * has run.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HansCaponEntity>> HANSCAPON_NPC =
            ENTITY_TYPES.register("hanscapon",
                    () -> EntityType.Builder.of(HansCaponEntity::new, MobCategory.CREATURE)
                            .sized(0.6f, 1.8f)
                            .build("hanscapon"));

    public static void register(IEventBus bus) {
        ENTITY_TYPES.register(bus);
    }
}
