// Plain stand-in of the game's ServerChunkCache, there only so the mod runs here.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.world.level.ChunkPos;

/** Every chunk is loaded here; region tickets are only kept in a set. */
public class ServerChunkCache {
    public record Ticket(TicketType<?> type, ChunkPos pos, int distance, Object value) {
    }

    private final Set<Ticket> tickets = new LinkedHashSet<>();

    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) {
        tickets.add(new Ticket(type, pos, distance, value));
    }

    public <T> void removeRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) {
        tickets.remove(new Ticket(type, pos, distance, value));
    }
}
