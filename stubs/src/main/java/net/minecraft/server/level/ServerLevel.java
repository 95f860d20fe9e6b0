// Plain stand-in of the game's ServerLevel, there only so the mod runs here.
package net.minecraft.server.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** The server's level: ticks its entities and keeps saved data. */
public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private BlockPos spawnPos = new BlockPos(0, 64, 0);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false);
        this.server = server;
        this.dimension = dimension;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public List<ServerPlayer> players() {
        return getAllEntities().stream().filter(e -> e instanceof ServerPlayer && !e.isRemoved())
                .map(e -> (ServerPlayer) e).toList();
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public BlockPos getSharedSpawnPos() {
        return spawnPos;
    }

    /** Particles are not shown here; gives the count asked for. */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        return count;
    }

    public void setWeatherParameters(int clearTime, int rainTime, boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    /** Game time and day time +1, then every entity ticked (removed ones are gone). */
    public void tick() {
        tickTime();
        for (Entity entity : getAllEntities()) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
    }

    /** Time, weather, blocks, each entity but players as its type id plus saveWithoutId, and the saved data. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putLong("GameTime", gameTime);
        tag.putLong("DayTime", dayTime);
        tag.putBoolean("Raining", raining);
        tag.putBoolean("Thundering", thundering);
        ListTag entities = new ListTag();
        for (Entity entity : getAllEntities()) {
            if (!(entity instanceof Player) && EntityType.getKey(entity.getType()) != null) {
                CompoundTag saved = new CompoundTag();
                saved.putString("id", EntityType.getKey(entity.getType()).toString());
                entities.add(entity.saveWithoutId(saved));
            }
        }
        tag.put("Entities", entities);
        tag.put("Blocks", saveBlocks());
        tag.put("Data", dataStorage.save());
        return tag;
    }

    /** Replaces every entity but the players with the saved ones, and the time, weather, blocks and data. */
    public void load(CompoundTag tag) {
        for (Entity entity : getAllEntities()) {
            if (!(entity instanceof Player)) {
                entity.remove(Entity.RemovalReason.UNLOADED_TO_CHUNK);
            }
        }
        gameTime = tag.getLong("GameTime");
        dayTime = tag.getLong("DayTime");
        raining = tag.getBoolean("Raining");
        thundering = tag.getBoolean("Thundering");
        dataStorage.load(tag.getCompound("Data"));
        loadBlocks(tag.getList("Blocks", 10));
        ListTag entities = tag.getList("Entities", 10);
        for (int i = 0; i < entities.size(); i++) {
            EntityType.create(entities.getCompound(i), this).ifPresent(this::addFreshEntity);
        }
    }
}
