// Plain stand-in of the game's Level, there only so the mod runs here.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A flat world (stone below y 64, air above unless set) with its entities, block entities, time
 * and weather.
 */
public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    private static final int GROUND_TOP = 63;
    private static final int MIN_Y = -64;

    public final boolean isClientSide;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Long, BlockPos> lights = new HashMap<>();
    private final Map<Long, Integer> columnTops = new HashMap<>();
    private final List<BlockEventRecord> blockEvents = new ArrayList<>();
    private final RandomSource random = RandomSource.create();
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime;
    protected long dayTime;
    protected boolean raining;
    protected boolean thundering;

    /** A block event as sent (a chest opening or closing). */
    public record BlockEventRecord(BlockPos pos, Block block, int type, int data) {
    }

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.INSTANCE;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public RandomSource getRandom() {
        return random;
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // A fresh DifficultyInstance is given whatever the position, unlike the game, where it
        // depends on the local area and the world's difficulty.
        return new DifficultyInstance();
    }

    // Time and weather

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long time) {
        gameTime = time;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long time) {
        dayTime = time;
    }

    /** One tick of game time and day time. */
    public void tickTime() {
        // Both clocks always advance by one here; the game holds day time still when the daylight
        // cycle rule is off.
        gameTime++;
        dayTime++;
    }

    public boolean isRaining() {
        return raining;
    }

    public boolean isThundering() {
        return thundering;
    }

    // Entities

    public boolean addFreshEntity(Entity entity) {
        // An entity whose id is already present replaces the old one and true is always returned,
        // unlike the game, which refuses a duplicate UUID and returns false.
        entities.put(entity.getId(), entity);
        return true;
    }

    /** Called by Entity.remove. */
    public void removeEntity(Entity entity) {
        entities.remove(entity.getId(), entity);
    }

    @Nullable
    public Entity getEntity(int id) {
        return entities.get(id);
    }

    /** A copy of the entities in the level. */
    public List<Entity> getAllEntities() {
        return new ArrayList<>(entities.values());
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    /** Entities of the class, not removed, whose box meets the given one and that pass the filter. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) {
                found.add(type.cast(e));
            }
        }
        return found;
    }

    public List<? extends Player> players() {
        // Players outside this box are left out here, unlike the game, which lists every player in
        // the level.
        return getEntitiesOfClass(Player.class, new AABB(-3.0E7, -2048, -3.0E7, 3.0E7, 2048, 3.0E7));
    }

    @Nullable
    public Player getPlayerByUUID(UUID uuid) {
        for (Player player : players()) {
            if (player.getUUID().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /** The nearest of the entities to (x, y, z) that meets the conditions. */
    @Nullable
    public <T extends LivingEntity> T getNearestEntity(List<? extends T> entities, TargetingConditions conditions,
            @Nullable LivingEntity source, double x, double y, double z) {
        T nearest = null;
        double best = Double.MAX_VALUE;
        for (T e : entities) {
            double d = e.distanceToSqr(x, y, z);
            if (conditions.test(source, e) && d < best) {
                best = d;
                nearest = e;
            }
        }
        return nearest;
    }

    // Blocks

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos.asLong());
        if (state != null) {
            return state;
        }
        return (pos.getY() <= GROUND_TOP ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    /** Sets the block; a chest gets its block entity, a torch lights the area, a door's halves move together. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored here: no neighbour updates or client syncing happen, unlike the
        // game, where flags such as 3 choose them.
        BlockPos at = pos.immutable();
        long key = at.asLong();
        BlockState old = getBlockState(at);
        blocks.put(key, state);
        if (state.getLightEmission() > 0) {
            lights.put(key, at);
        } else {
            lights.remove(key);
        }
        if (old.getBlock() != state.getBlock()) {
            blockEntities.remove(key);
            BlockEntity entity = state.getBlock().newBlockEntity(at, state);
            if (entity != null) {
                blockEntities.put(key, entity);
            }
        } else if (blockEntities.containsKey(key)) {
            blockEntities.get(key).setBlockState(state);
        }
        updateColumnTop(at, state);
        // Doors are kept in step by setBlock itself here; in the game the other half follows
        // through neighbour shape updates.
        if (state.getBlock() instanceof DoorBlock) {
            // The other half of a door opens and closes with it.
            for (BlockPos half : List.of(at.above(), at.below())) {
                BlockState other = getBlockState(half);
                if (other.getBlock() == state.getBlock() && other.getValue(DoorBlock.OPEN) != state.getValue(DoorBlock.OPEN)) {
                    setBlock(half, other.setValue(DoorBlock.OPEN, state.getValue(DoorBlock.OPEN)), flags);
                }
            }
        }
        return true;
    }

    private static long column(int x, int z) {
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }

    private int columnTop(int x, int z) {
        return columnTops.getOrDefault(column(x, z), GROUND_TOP);
    }

    private void updateColumnTop(BlockPos pos, BlockState state) {
        int top = columnTop(pos.getX(), pos.getZ());
        if (!state.isAir() && pos.getY() > top) {
            top = pos.getY();
        } else if (state.isAir() && pos.getY() == top) {
            do {
                top--;
            } while (top > MIN_Y && getBlockState(new BlockPos(pos.getX(), top, pos.getZ())).isAir());
        }
        columnTops.put(column(pos.getX(), pos.getZ()), top);
    }

    /** Every block set so far, with the items of those that hold some. */
    protected ListTag saveBlocks() {
        ListTag list = new ListTag();
        blocks.forEach((key, state) -> {
            CompoundTag tag = new CompoundTag();
            tag.putLong("Pos", key);
            tag.putString("Name", state.getBlock().getName());
            CompoundTag props = new CompoundTag();
            state.getProperties().forEach(p -> props.putString(p.getName(), String.valueOf(state.getValue(p))));
            tag.put("Props", props);
            if (blockEntities.get(key) instanceof Container container) {
                ListTag items = new ListTag();
                for (int i = 0; i < container.getContainerSize(); i++) {
                    if (!container.getItem(i).isEmpty()) {
                        CompoundTag item = (CompoundTag) container.getItem(i).save(registryAccess());
                        item.putByte("Slot", (byte) i);
                        items.add(item);
                    }
                }
                tag.put("Items", items);
            }
            list.add(tag);
        });
        return list;
    }

    /** Puts the world's blocks back as saveBlocks wrote them. */
    protected void loadBlocks(ListTag list) {
        blocks.clear();
        blockEntities.clear();
        lights.clear();
        columnTops.clear();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompound(i);
            BlockState state = Blocks.byName(tag.getString("Name")).defaultBlockState();
            for (Property<?> property : state.getProperties()) {
                state = withValue(state, property, tag.getCompound("Props").getString(property.getName()));
            }
            BlockPos pos = BlockPos.of(tag.getLong("Pos"));
            setBlock(pos, state, 3);
            if (getBlockEntity(pos) instanceof Container container) {
                ListTag items = tag.getList("Items", 10);
                for (int j = 0; j < items.size(); j++) {
                    container.setItem(items.getCompound(j).getByte("Slot") & 255,
                            ItemStack.parseOptional(registryAccess(), items.getCompound(j)));
                }
            }
        }
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String text) {
        T value = property.parse(text);
        return value == null ? state : state.setValue(property, value);
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos.asLong());
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /** No block other than air above pos. */
    public boolean canSeeSky(BlockPos pos) {
        return pos.getY() > columnTop(pos.getX(), pos.getZ());
    }

    /** Block light: the highest of (emission minus distance) over light sources; sky: 15 under open sky. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) {
            // Sky light is all or nothing here, while the game's sky light spreads sideways under
            // cover and fades with distance from open sky.
            return canSeeSky(pos) ? 15 : 0;
        }
        // Block light here passes through solid blocks, as only Manhattan distance counts; the
        // game's light is stopped by opaque blocks.
        int light = 0;
        for (Map.Entry<Long, BlockPos> source : lights.entrySet()) {
            int emitted = blocks.get(source.getKey()).getLightEmission();
            light = Math.max(light, emitted - source.getValue().distManhattan(pos));
        }
        return light;
    }

    /** Walks the ray in small steps and hits the first full solid block, else misses. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo();
        Vec3 delta = to.subtract(from);
        // The ray is sampled every 0.1 blocks and only full collision cubes count, unlike the
        // game, which visits every block crossed and hits partial shapes too; a corner clipped
        // between samples can be missed.
        int steps = Math.max(1, (int) Math.ceil(delta.length() / 0.1));
        BlockPos previous = BlockPos.containing(from);
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.add(delta.scale((double) i / steps));
            BlockPos pos = BlockPos.containing(point);
            if (getBlockState(pos).isCollisionShapeFullBlock(this, pos)) {
                return new BlockHitResult(point, face(pos, previous), pos, false);
            }
            previous = pos;
        }
        return BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to));
    }

    private static Direction face(BlockPos hit, BlockPos from) {
        if (from.getY() != hit.getY()) {
            return from.getY() > hit.getY() ? Direction.UP : Direction.DOWN;
        }
        if (from.getX() != hit.getX()) {
            return from.getX() > hit.getX() ? Direction.EAST : Direction.WEST;
        }
        return from.getZ() > hit.getZ() ? Direction.SOUTH : Direction.NORTH;
    }

    public boolean hasChunk(int chunkX, int chunkZ) {
        // Every chunk counts as loaded here, unlike the game, where only loaded chunks answer
        // true.
        return true;
    }

    public boolean hasChunkAt(BlockPos pos) {
        return true;
    }

    public void blockEvent(BlockPos pos, Block block, int type, int data) {
        // Events are only recorded here for later reading, unlike the game, which runs the block's
        // event handler and sends the event to nearby clients.
        blockEvents.add(new BlockEventRecord(pos.immutable(), block, type, data));
    }

    public List<BlockEventRecord> getBlockEvents() {
        return blockEvents;
    }

    /** No block here acts on a scheduled tick. */
    public void scheduleTick(BlockPos pos, Block block, int delay) {
    }

    /** Sounds are not played here. */
    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume,
            float pitch) {
    }
}
