/*
 * Keeps a chunk loaded until it is present and then runs a callback once for it. loadAndRun adds a
 * region ticket and stores the callback, keyed by chunk, in one static map shared by all levels;
 * tick must be called regularly to find the loaded chunks, run their callbacks, remove their
 * tickets and drop their entries.
 */
package dev.kdc.hanscaponmod.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.level.ChunkPos;

public class ChunkLoaderUtil {
    private static final TicketType<String> CALLBACK_TICKET = TicketType.create(
            "chunk_loader_util",
            String::compareTo
    );

    private static final Map<ChunkPos, CallbackEntry> scheduledCallbacks = new HashMap<>();

    public static void loadAndRun(ServerLevel level, BlockPos pos, Runnable callback) {
        ChunkPos chunkPos = new ChunkPos(pos);

        // While a callback is pending for a chunk, later requests for that chunk are ignored and
        // their callbacks never run.
        if (scheduledCallbacks.containsKey(chunkPos)) return;

        level.getChunkSource().addRegionTicket(CALLBACK_TICKET, chunkPos, 1, "loader");
        scheduledCallbacks.put(chunkPos, new CallbackEntry(level, chunkPos, callback));
    }

    public static void tick(ServerLevel level) {
        Iterator<Map.Entry<ChunkPos, CallbackEntry>> it = scheduledCallbacks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<ChunkPos, CallbackEntry> entry = it.next();
            ChunkPos chunkPos = entry.getKey();
            CallbackEntry data = entry.getValue();

            // Each entry checks its own stored level, not the level passed in.
            if (data.level.hasChunk(chunkPos.x, chunkPos.z)) {
                try {
                    data.callback.run();
                } catch (Exception e) {
                    System.err.println("[ChunkLoaderUtil] 콜백 실행 중 오류: " + e.getMessage());
                }

                // Removal uses the same type, level 1 and value as the ticket added in loadAndRun,
                // and it runs even after the callback throws.
                data.level.getChunkSource().removeRegionTicket(CALLBACK_TICKET, chunkPos, 1, "loader");
                it.remove();
            }
        }
    }

    private record CallbackEntry(ServerLevel level, ChunkPos chunkPos, Runnable callback) {}
}
