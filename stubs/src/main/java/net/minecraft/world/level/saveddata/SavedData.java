// Plain stand-in of the game's SavedData, there only so the mod runs here.
package net.minecraft.world.level.saveddata;

import java.util.function.BiFunction;
import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

/** Data a level keeps in its DimensionDataStorage and saves with the world. */
public abstract class SavedData {
    public abstract CompoundTag save(CompoundTag tag, HolderLookup.Provider registries);

    /** Nothing to mark: the world saves every SavedData. */
    public void setDirty() {
    }

    /** Makes a new instance, or reads one from its saved tag. */
    public record Factory<T extends SavedData>(Supplier<T> constructor,
            BiFunction<CompoundTag, HolderLookup.Provider, T> deserializer) {
    }
}
