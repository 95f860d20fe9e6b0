/*
 * Handles a client request, on the server, to make a Hans entity's current block position its
 * home. The payload carries only the entity id. The handler runs three checks in order, and the
 * first failure sends that player a HansNextDialoguePacket with a failure key and stops. The
 * checks are: no open sky above the entity, enough block light nearby, and a door nearby. If all
 * three pass, the position is stored on the entity and a HansConfirmSetHomePacket goes back to the
 * same player.
 */
package dev.kdc.hanscaponmod.network;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record HansTrySetHomePacket(int entityId) implements CustomPacketPayload{
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("hanscaponmod", "try_set_home");
    public static final Type<HansTrySetHomePacket> TYPE = new Type<HansTrySetHomePacket>(ID);
    /**
     * Both directions carry a single VarInt, so encode and decode stay symmetric; adding a field
     * means changing both together.
     */
    public static final StreamCodec<FriendlyByteBuf, HansTrySetHomePacket> STREAM_CODEC =
        StreamCodec.of(
            (buf, packet) -> HansTrySetHomePacket.encode(buf, packet),
            buf -> HansTrySetHomePacket.decode(buf)
        );

    private static void encode(FriendlyByteBuf buf, HansTrySetHomePacket packet) {
        buf.writeVarInt(packet.entityId);
    }

    private static HansTrySetHomePacket decode(FriendlyByteBuf buf) {
        return new HansTrySetHomePacket(buf.readVarInt());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(HansTrySetHomePacket packet, IPayloadContext ctx) {
        // enqueueWork defers the body to the main server thread, where reading the level and
        // changing the entity are allowed.
        ctx.enqueueWork(() -> {
            // The cast relies on this payload being handled on the server side, where the sender
            // is a ServerPlayer.
            ServerPlayer player = (ServerPlayer)ctx.player();
            Level level = player.level();
            // If the id is stale or names another kind of entity, the request is dropped and the
            // player gets no reply.
            Entity entity = level.getEntity(packet.entityId);
            if (entity instanceof HansCaponEntity hans) {
                BlockPos pos = hans.blockPosition();
                // 1. 지붕 확인
                if (level.canSeeSky(pos)) {
                    HansNextDialoguePacket failPacket = new HansNextDialoguePacket(hans.getId(), "hans_home_failed_no_roof");
                    PacketDistributor.sendToPlayer(player, failPacket);
                    return;
                }
                // 2. 주변 21x4x21 블록 중 40% 이상이 블록 라이트 7 이상인지 확인
                int radius = 10;
                int brightCount = 0;
                int totalCount = 0;
                // The loops cover dx and dz from -10 to 10 (21 each) and dy from -1 to 2 (4
                // layers), so totalCount is always 1764 and never zero.
                for (int dx = -radius; dx <= radius; ++dx) {
                    for (int dy = -1; dy <= 2; ++dy) {
                        for (int dz = -radius; dz <= radius; ++dz) {
                            BlockPos checkPos = pos.offset(dx, dy, dz);
                            int blockLight = level.getBrightness(LightLayer.BLOCK, checkPos);
                            if (blockLight >= 7) brightCount++;
                            totalCount++;
                        }
                    }
                }
                // The cast to double keeps the division from truncating to 0. For example, 706
                // bright blocks give about 0.4002 and pass, while 705 give about 0.3997 and fail.
                double brightRatio = (double) brightCount / totalCount;
                if (brightRatio < 0.4) {
                    HansNextDialoguePacket failPacket = new HansNextDialoguePacket(hans.getId(), "hans_home_failed_no_light");
                    PacketDistributor.sendToPlayer(player, failPacket);
                    return;
                }
                // 3. 주변 77x4x77 블록에 문이 존재하는지 확인
                boolean hasDoor = false;
                // A radius of 38 spans 77 blocks per axis, so up to 77*4*77 = 23716 block states
                // are read. The !hasDoor term in each loop condition ends all three loops at the
                // first door found.
                int doorRadius = 38;
                for (int dx = -doorRadius; dx <= doorRadius && !hasDoor; ++dx) {
                    for (int dy = -1; dy <= 2 && !hasDoor; ++dy) {
                        for (int dz = -doorRadius; dz <= doorRadius && !hasDoor; ++dz) {
                            BlockPos checkPos = pos.offset(dx, dy, dz);
                            BlockState state = level.getBlockState(checkPos);
                            if (state.getBlock() instanceof DoorBlock) {
                                hasDoor = true;
                            }
                        }
                    }
                }
                if (!hasDoor) {
                    HansNextDialoguePacket failPacket = new HansNextDialoguePacket(hans.getId(), "hans_home_failed_no_door");
                    PacketDistributor.sendToPlayer(player, failPacket);
                    return;
                }
                // 성공! 집 위치 저장
                hans.setHomePosition(hans.blockPosition());
                HansConfirmSetHomePacket confirmPacket = new HansConfirmSetHomePacket(hans.getId());
                PacketDistributor.sendToPlayer(player, confirmPacket);
            }
        });
    }
}
