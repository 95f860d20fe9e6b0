/*
 * Server-to-client update that carries an entity id and a state name, as a VarInt followed by a
 * UTF string. On the client the name is passed to setClientState on the matching HansCaponEntity.
 * If the level is missing, or the id has no entity yet, the pair goes to HansClientSyncQueue, the
 * same fallback the hunger update uses. A state sent before the entity exists on the client is
 * therefore kept.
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

/**
 * 서버 → 클라이언트 방향으로 Hans의 상태(stateName)를 전송하는 패킷
 */
public record HansStateSyncPacket(int entityId, String stateName) implements CustomPacketPayload {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("hanscaponmod", "state_sync");
    public static final CustomPacketPayload.Type<HansStateSyncPacket> TYPE = new CustomPacketPayload.Type<>(ID);


    public static final StreamCodec<FriendlyByteBuf, HansStateSyncPacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> encode(buf, pkt),
            buf -> decode(buf)
    );

    private static void encode(FriendlyByteBuf buf, HansStateSyncPacket pkt) {
        buf.writeVarInt(pkt.entityId);
        buf.writeUtf(pkt.stateName);
    }

    private static HansStateSyncPacket decode(FriendlyByteBuf buf) {
        return new HansStateSyncPacket(buf.readVarInt(), buf.readUtf());
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(HansStateSyncPacket pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // 클라이언트에서만 실제 Hans 상태 반영
            ClientLevel level = Minecraft.getInstance().level;

            // getEntity is called twice, once to check presence and once to bind the result, both
            // inside the same queued task on the client thread.
            if(level != null && level.getEntity(pkt.entityId()) != null) {
                Entity entity = level.getEntity(pkt.entityId());
                // An entity of some other type with this id is ignored and is not queued.
                if (entity instanceof HansCaponEntity hans) {
                    hans.setClientState(pkt.stateName());
                }
            } else {
                HansClientSyncQueue.queueState(pkt.entityId(), pkt.stateName());
            }
        });
    }
}
