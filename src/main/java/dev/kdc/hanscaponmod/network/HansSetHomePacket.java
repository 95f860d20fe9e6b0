/*
 * Client-to-server request that sets a Hans entity's home to the block it currently stands on. The
 * handler runs on the server thread and resolves the id in the sender's level. It then calls
 * setHomePosition with the entity's own blockPosition, so the packet carries no coordinates and
 * the client cannot pick the spot.
 */
package dev.kdc.hanscaponmod.network;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record HansSetHomePacket(int entityId) implements CustomPacketPayload {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("hanscaponmod", "set_home");
    public static final CustomPacketPayload.Type<HansSetHomePacket> TYPE = new CustomPacketPayload.Type<>(ID);

    public static final StreamCodec<FriendlyByteBuf, HansSetHomePacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> encode(buf, pkt),
            buf -> decode(buf)
    );

    private static void encode(FriendlyByteBuf buf, HansSetHomePacket pkt) {
        buf.writeVarInt(pkt.entityId);
    }

    private static HansSetHomePacket decode(FriendlyByteBuf buf) {
        return new HansSetHomePacket(buf.readVarInt());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(HansSetHomePacket pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // The cast holds because the payload is registered play-to-server.
            ServerPlayer player = (ServerPlayer) ctx.player();
            Level level = player.level();
            Entity entity = level.getEntity(pkt.entityId());
            // An id that is missing, or that is not a HansCaponEntity, changes nothing.
            if (!(entity instanceof HansCaponEntity hans)) return;

            // blockPosition floors each coordinate, so Hans at (10.7, 64.0, -3.2) gets home (10,
            // 64, -4).
            hans.setHomePosition(hans.blockPosition());
        });
    }
}
