// Plain stand-in of NeoForge's DeferredHolder, there only so the mod runs here.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id;
    private R value;

    protected DeferredHolder(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    void bind(R value) {
        this.value = value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        // An unbound holder throws IllegalStateException in this stub, where NeoForge throws
        // NullPointerException.
        if (value == null) {
            throw new IllegalStateException("Registry object not present: " + id);
        }
        return (T) value;
    }
}
