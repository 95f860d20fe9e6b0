/*
 * Server-to-client payload that carries an entity id and a hunger value, both as VarInts. On the
 * client it sets the client-side hunger of a loaded HansCaponEntity. If there is no level, or the
 * id has no entity in it yet, the pair is handed to HansClientSyncQueue instead. This keeps a
 * value that arrives before the entity exists on the client.
 */
package dev.kdc.hanscaponmod.network;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.queue.HansClientSyncQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record HansHungerUpdatePacket(int entityId, int hunger) implements CustomPacketPayload {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("hanscaponmod", "hunger_update");
    public static final CustomPacketPayload.Type<HansHungerUpdatePacket> TYPE = new CustomPacketPayload.Type<>(ID);

    public static final StreamCodec<FriendlyByteBuf, HansHungerUpdatePacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> encode(buf, pkt),
            buf -> decode(buf)
    );

    private static void encode(FriendlyByteBuf buf, HansHungerUpdatePacket pkt) {
        buf.writeVarInt(pkt.entityId);
        buf.writeVarInt(pkt.hunger);
    }

    private static HansHungerUpdatePacket decode(FriendlyByteBuf buf) {
        // Java evaluates the arguments left to right, so the two reads match the write order:
        // entityId first, then hunger.
        return new HansHungerUpdatePacket(buf.readVarInt(), buf.readVarInt());
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(HansHungerUpdatePacket pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ClientLevel level = Minecraft.getInstance().level;

            if (level != null && level.getEntity(pkt.entityId()) != null) {
                Entity entity = level.getEntity(pkt.entityId);
                // An id that resolves to some other entity type is ignored here and is not queued.
                if (entity instanceof HansCaponEntity hans) {
                    // 클라이언트 측 동기화용 값 세팅
                    hans.getHunger().setClientHunger(pkt.hunger());
                }
            } else {
                // 아직 엔티티가 없으면 큐에 보관
                HansClientSyncQueue.queueHunger(pkt.entityId(), pkt.hunger());
            }
        });
    }
}
