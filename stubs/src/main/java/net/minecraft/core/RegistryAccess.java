// Plain stand-in of the game's RegistryAccess, there only so the mod runs here.
package net.minecraft.core;

import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

public class RegistryAccess implements HolderLookup.Provider {
    /** The one set of registries the stand-in world uses. */
    public static final RegistryAccess INSTANCE = new RegistryAccess();

    private final Map<ResourceKey<?>, Registry<?>> registries;

    /**
     * Only three registries exist here, and enchantments hold just the seven keys listed, unlike
     * the game's full sets, so other lookups throw.
     */
    private RegistryAccess() {
        Registry<Enchantment> enchantments = new Registry<>(Registries.ENCHANTMENT);
        for (ResourceKey<Enchantment> key : List.of(Enchantments.SHARPNESS, Enchantments.SMITE,
                Enchantments.BANE_OF_ARTHROPODS, Enchantments.KNOCKBACK, Enchantments.FIRE_ASPECT,
                Enchantments.INFINITY, Enchantments.MENDING)) {
            enchantments.register(key.location(), new Enchantment(key.location()));
        }
        registries = Map.of(Registries.ITEM, BuiltInRegistries.ITEM, Registries.ENTITY_TYPE,
                BuiltInRegistries.ENTITY_TYPE, Registries.ENCHANTMENT, enchantments);
    }

    @SuppressWarnings("unchecked")
    public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<?> registry = registries.get(key);
        if (registry == null) {
            throw new IllegalStateException("Missing registry: " + key);
        }
        return (Registry<E>) registry;
    }
}
