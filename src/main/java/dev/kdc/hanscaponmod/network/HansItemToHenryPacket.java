/*
 * Client-to-server request in which Hans hands an item to the sending player. It acts only when
 * presentType is "trash" in any letter case. It asks HansInventoryManager for unnecessary-item
 * slots, copies the stack in the first one into the player's inventory, then clears that slot. If
 * the player's inventory is reported full, a HansNextDialoguePacket with
 * "hans_to_henry_present_failed" goes back to the client. If there are no candidates, a system
 * message is sent in Korean for the "ko_kr" locale and in English otherwise.
 */
package dev.kdc.hanscaponmod.network;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.inventory.HansInventory;
import dev.kdc.hanscaponmod.manager.HansInventoryManager;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record HansItemToHenryPacket(
        int entityId,
        String presentType
) implements CustomPacketPayload {

    public static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("hanscaponmod", "hans_item_to_henry");
    public static final CustomPacketPayload.Type<HansItemToHenryPacket> TYPE = new Type<>(ID);

    public static final StreamCodec<FriendlyByteBuf, HansItemToHenryPacket> STREAM_CODEC =
            StreamCodec.of(HansItemToHenryPacket::encode, HansItemToHenryPacket::decode);

    private static void encode(FriendlyByteBuf buf, HansItemToHenryPacket pkt) {
        buf.writeVarInt(pkt.entityId);
        buf.writeUtf(pkt.presentType);
    }

    private static HansItemToHenryPacket decode(FriendlyByteBuf buf) {
        return new HansItemToHenryPacket(buf.readVarInt(), buf.readUtf());
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(HansItemToHenryPacket pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // The cast to ServerPlayer relies on this payload being registered play-to-server, so
            // the sender is a player on the server.
            ServerPlayer player = (ServerPlayer) ctx.player();
            Level level = player.level();
            Entity entity = level.getEntity(pkt.entityId());
            if (!(entity instanceof HansCaponEntity hans)) return;

            HansInventory hansInv = hans.getInventory();
            // Any other presentType falls through this check and the packet has no effect.
            if ("trash".equalsIgnoreCase(pkt.presentType())) {
                List<Integer> candidates = HansInventoryManager.findUnnecessaryItemSlots(hansInv);
                if (!candidates.isEmpty()) {
                    // Only the first candidate moves per packet: candidates [4, 9] give slot 4 to
                    // the player and leave slot 9 for a later request.
                    int slot = candidates.get(0);
                    ItemStack stack = hansInv.getItem(slot);
                    // A candidate slot holding an empty stack does nothing and sends no message.
                    if (!stack.isEmpty()) {
                        if (HansInventoryManager.isHenryInventoryFull(player)) {
                            // Henry 인벤토리가 꽉 찼을 때 실패 대사 트리거
                            HansNextDialoguePacket failPkt = new HansNextDialoguePacket(hans.getId(), "hans_to_henry_present_failed");
                            PacketDistributor.sendToPlayer(player, failPkt);
                        } else {
                            // A copy of the stack is handed over, and the slot is then set to
                            // EMPTY, so the item leaves Hans's inventory in this same task.
                            ItemStack give = stack.copy();
                            player.getInventory().add(give);
                            hansInv.setItem(slot, ItemStack.EMPTY);
                        }
                    }
                } else {
                    // The client's reported locale code must equal "ko_kr" exactly to get the
                    // Korean text.
                    String language = player.clientInformation().language();
                    if(language.equals("ko_kr")) {
                        player.sendSystemMessage(Component.literal("한스의 인벤토리에 줄 수 있는 쓰레기가 없습니다."));
                    }
                    else {
                        player.sendSystemMessage(Component.literal("There’s no junk in Hans’s inventory to give you."));
                    }
                }
            }
        });
    }
}
