/*
 * Holds the per-level respawn record for Hans as SavedData under the hans_respawn_data key: a
 * saved entity tag and a home position tag. get returns the stored instance, reading it from disk
 * or creating an empty one. save writes only the tags that are set.
 */
package dev.kdc.hanscaponmod.manager;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class HansNBTData extends SavedData {
    public static final String IDENTIFIER = "hans_respawn_data";

    public CompoundTag savedHansData = null;
    public CompoundTag homePosTag = null;

    /**
     * Both tags must be present; if either is null, no respawn is pending.
     */
    public boolean hasPendingRespawn() {
        return savedHansData != null && homePosTag != null;
    }

    public static HansNBTData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(new SavedData.Factory<>(
                HansNBTData::new,
                (tag, provider) -> {
                    HansNBTData data = new HansNBTData();
                    data.load(tag);
                    return data;
                }
        ), IDENTIFIER);
    }

    public void load(CompoundTag tag) {
        if (tag.contains("HansData")) {
            this.savedHansData = tag.getCompound("HansData");
        }
        if (tag.contains("HomePos")) {
            this.homePosTag = tag.getCompound("HomePos");
        }
    }

    
    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        // Callers must call setDirty after changing the fields, or the change is not written.
        if (savedHansData != null) {
            tag.put("HansData", savedHansData);
        }
        if (homePosTag != null) {
            tag.put("HomePos", homePosTag);
        }
        return tag;
    }
}
