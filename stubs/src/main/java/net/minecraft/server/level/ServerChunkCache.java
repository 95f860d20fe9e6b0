// Plain stand-in of the game's ServerChunkCache, there only so the mod runs here.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;

/** Every chunk is loaded here, so region tickets change nothing. */
public class ServerChunkCache {
    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) {
    }

    public <T> void removeRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) {
    }
}
