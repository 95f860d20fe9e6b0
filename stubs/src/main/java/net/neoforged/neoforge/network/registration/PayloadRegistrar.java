// Plain stand-in of NeoForge's PayloadRegistrar, there only so the mod runs here. It also
// carries registered payloads across, through their codec, as the connection would.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private record Entry<T>(StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) {
    }

    private static final Map<CustomPacketPayload.Type<?>, Entry<?>> ENTRIES = new HashMap<>();

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        ENTRIES.put(type, new Entry<>(codec, handler, false));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        ENTRIES.put(type, new Entry<>(codec, handler, true));
        return this;
    }

    /**
     * Encodes the payload into a buffer, decodes it and hands the copy to the receiver's handler;
     * with no receiver (no client) it is dropped. An unregistered payload throws.
     */
    @SuppressWarnings("unchecked")
    public static <T> void deliver(CustomPacketPayload payload, boolean toClient, Player receiver) {
        Entry<T> entry = (Entry<T>) ENTRIES.get(payload.type());
        if (entry == null || entry.toClient() != toClient) {
            throw new IllegalStateException("Payload not registered for this direction: " + payload.type().id());
        }
        if (receiver == null) {
            return;
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        entry.codec().encode(buf, (T) payload);
        T copy = entry.codec().decode(buf);
        entry.handler().handle(copy, new IPayloadContext() {
            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public void enqueueWork(Runnable task) {
                task.run();
            }
        });
    }
}
