/*
 * Keeps one pending Hans respawn in static fields shared by every level passed to tick.
 * scheduleRespawn stores the entity tag, home position and a wall-clock deadline. Once the
 * deadline passes, tick holds a chunk ticket on the home chunk until that chunk is present. It
 * then spawns a copy there at full health and hunger in IdleState.
 */
package dev.kdc.hanscaponmod.manager;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.entity.ModEntities;
import dev.kdc.hanscaponmod.entity.state.IdleState;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class HansRespawnManager {

    public static void scheduleRespawn(CompoundTag hansData, long ticksFromNow, BlockPos homePosition) {
        savedHansData = hansData;
        System.out.println(savedHansData);
        savedHomePosition = homePosition;
        // Ticks become milliseconds at 50 per tick, so 1200 ticks sets a deadline 60,000 ms after
        // now, measured in real time.
        respawnTime = System.currentTimeMillis() + (ticksFromNow * 50); // 50ms = 1 Minecraft tick
    }
    
    private static CompoundTag savedHansData = null;
    private static BlockPos savedHomePosition = null;
    private static long respawnTime = -1;
    private static final TicketType<String> HANS_TICKET = TicketType.create("hans_respawn", String::compareTo);
    
    public static void tick(Level level) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (savedHansData == null || savedHomePosition == null || respawnTime < 0) return;
        long now = System.currentTimeMillis();
        if (now >= respawnTime) {
            ChunkPos chunkPos = new ChunkPos(savedHomePosition);
            serverLevel.getChunkSource().addRegionTicket(HANS_TICKET, chunkPos, 1, "respawn");

            // While the chunk is absent, tick returns and retries on a later call.
            if (!serverLevel.hasChunk(chunkPos.x, chunkPos.z)) return;

            HansCaponEntity hans = ModEntities.HANSCAPON_NPC.get().create(serverLevel);
            if (hans != null) {
                hans.load(savedHansData);
                hans.setUUID(UUID.randomUUID());
                hans.setPos(savedHomePosition.getX() + 0.5, savedHomePosition.getY(), savedHomePosition.getZ() + 0.5);
                hans.setHealth(hans.getMaxHealth());
                hans.setState(new IdleState());
                hans.getHunger().setHunger(hans.getHunger().getMaxHunger(),hans);
                serverLevel.addFreshEntity(hans);

                // The ticket and pending tag are cleared only after a spawn. If create returns
                // null, the attempt repeats on the next call.
                serverLevel.getChunkSource().removeRegionTicket(HANS_TICKET, chunkPos, 1, "respawn");
                savedHansData = null;
                respawnTime = -1;
            }
        }
    }
}
