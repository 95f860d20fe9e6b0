// Plain stand-in of the game's Registry, there only so the mod runs here.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();
    private final Map<ResourceLocation, Holder.Reference<T>> holders = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public T register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration: " + id);
        }
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    /**
     * Unknown ids give null here, while the game's defaulted registries, such as items, give their
     * default entry.
     */
    @Nullable
    public T get(ResourceLocation id) {
        return byId.get(id);
    }

    @Nullable
    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /** One holder per key; throws when nothing is registered under it. */
    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> resourceKey) {
        T value = byId.get(resourceKey.location());
        if (value == null) {
            throw new IllegalStateException("Missing key in " + key + ": " + resourceKey);
        }
        return holders.computeIfAbsent(resourceKey.location(), l -> new Holder.Reference<>(resourceKey, value));
    }
}
