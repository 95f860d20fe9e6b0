// Plain stand-in of the game's DimensionDataStorage, there only so the mod runs here.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/** A level's SavedData by name; what was saved is read through the factory on first use. */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private CompoundTag saved = new CompoundTag();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = get(factory, name);
        if (data == null) {
            data = factory.constructor().get();
            cache.put(name, data);
        }
        return data;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null && saved.contains(name)) {
            data = factory.deserializer().apply(saved.getCompound(name), RegistryAccess.INSTANCE);
            cache.put(name, data);
        }
        return (T) data;
    }

    /** Every entry through its save, with saved entries not read since kept as they were. */
    public CompoundTag save() {
        CompoundTag tag = saved.copy();
        cache.forEach((name, data) -> tag.put(name, data.save(new CompoundTag(), RegistryAccess.INSTANCE)));
        return tag;
    }

    /** Forgets the entries in use; the tag's entries are read when next asked for. */
    public void load(CompoundTag tag) {
        cache.clear();
        saved = tag.copy();
    }
}
