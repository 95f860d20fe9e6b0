// Plain stand-in of the game's MinecraftServer, there only so the mod runs here.
package net.minecraft.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** The integrated server: its levels, the data of players who left, and the tick. */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Map<UUID, CompoundTag> playerData = new HashMap<>();

    public MinecraftServer() {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    /** Each level ticks, then ServerTickEvent.Post is posted. */
    public void tickServer() {
        for (ServerLevel level : levels.values()) {
            level.tick();
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** The saved data of the player with this UUID: from the online player, else as kept when he left. */
    @Nullable
    public CompoundTag getPlayerData(UUID uuid) {
        for (ServerLevel level : levels.values()) {
            for (ServerPlayer player : level.players()) {
                if (player.getUUID().equals(uuid)) {
                    return player.saveWithoutId(new CompoundTag());
                }
            }
        }
        return playerData.get(uuid);
    }

    /** Every level and the data of every player, online or gone. */
    public CompoundTag save() {
        CompoundTag players = new CompoundTag();
        playerData.forEach((uuid, data) -> players.put(uuid.toString(), data.copy()));
        CompoundTag levelTags = new CompoundTag();
        for (ServerLevel level : levels.values()) {
            level.players().forEach(p -> players.put(p.getUUID().toString(), p.saveWithoutId(new CompoundTag())));
            levelTags.put(level.dimension().location().toString(), level.save());
        }
        CompoundTag tag = new CompoundTag();
        tag.put("Levels", levelTags);
        tag.put("Players", players);
        return tag;
    }

    /** Loads each level from the tag and keeps its player data for players who join. */
    public void load(CompoundTag tag) {
        CompoundTag levelTags = tag.getCompound("Levels");
        for (ServerLevel level : levels.values()) {
            level.load(levelTags.getCompound(level.dimension().location().toString()));
        }
        CompoundTag players = tag.getCompound("Players");
        playerData.clear();
        for (String uuid : players.getAllKeys()) {
            playerData.put(UUID.fromString(uuid), players.getCompound(uuid));
        }
    }
}
