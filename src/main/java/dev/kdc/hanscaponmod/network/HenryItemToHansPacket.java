/*
 * Handles, on the server, a player handing the stack in their main hand to a Hans entity. The
 * handler asks HansInventoryManager whether a copy of the stack fits the entity's inventory. If it
 * fits, the copy is added, a dialogue key is chosen from the item's kind, the player's main hand
 * is emptied, and the key is sent back in a HansNextDialoguePacket. If it does not fit, a failure
 * key is sent and the player keeps the item. An empty hand or an unknown entity id produces no
 * reply.
 */
package dev.kdc.hanscaponmod.network;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.manager.HansInventoryManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record HenryItemToHansPacket(int entityId) implements CustomPacketPayload {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("hanscaponmod", "henry_item_to_hans");
    public static final Type<HenryItemToHansPacket> TYPE = new Type<HenryItemToHansPacket>(ID);
    /**
     * Encodes and decodes only the entity id as a VarInt; the item is read from the player on the
     * server, not sent in the payload.
     */
    public static final StreamCodec<FriendlyByteBuf, HenryItemToHansPacket> STREAM_CODEC =
        StreamCodec.of(
            (buf, packet) -> HenryItemToHansPacket.encode(buf, packet),
            buf -> HenryItemToHansPacket.decode(buf)
        );
    private static void encode(FriendlyByteBuf buf, HenryItemToHansPacket packet) {
        buf.writeVarInt(packet.entityId);
    }
    private static HenryItemToHansPacket decode(FriendlyByteBuf buf) {
        return new HenryItemToHansPacket(buf.readVarInt());
    }
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
    public static void handle(HenryItemToHansPacket packet, IPayloadContext ctx) {
        // Deferred to the main server thread so that inventory and entity changes happen there.
        ctx.enqueueWork(() -> {
            // The cast assumes server-side handling, where the sender is a ServerPlayer.
            ServerPlayer player = (ServerPlayer) ctx.player();
            Level level = player.level();
            Entity entity = level.getEntity(packet.entityId);
            if (entity instanceof HansCaponEntity hans) {
                // 손에 있는 아이템 확인
                ItemStack item = player.getMainHandItem();
                if (!item.isEmpty()) {
                    // The inventory receives its own copy, while the original stack is still read
                    // below to choose the dialogue.
                    ItemStack copy = item.copy();
                    boolean isCanAdd = HansInventoryManager.canBeInserted(hans.getInventory(), copy);
                    if (isCanAdd == true) {
                        // addItem is called only after canBeInserted says the copy fits.
                        HansInventoryManager.addItem(hans.getInventory(), copy);
                        // 메인 핸드 아이템에 따른 대사 키 설정
                        String dialogueId = "";
                        // 밥 계열
                        if (HansInventoryManager.isProperFood(item)) {
                            // Food is tested first, so it takes precedence over the sword, arrow
                            // and bow tests.
                            dialogueId = "hans_received_food";
                        }
                        // 검 계열
                        else if (item.getItem() == Items.WOODEN_SWORD
                            || item.getItem() == Items.STONE_SWORD
                            || item.getItem() == Items.IRON_SWORD
                            || item.getItem() == Items.GOLDEN_SWORD
                            || item.getItem() == Items.DIAMOND_SWORD
                            || item.getItem() == Items.NETHERITE_SWORD) {
                            dialogueId = "hans_received_sword";
                        }
                        // 화살
                        else if (item.getItem() == Items.ARROW) {
                            dialogueId = "hans_received_arrow";
                        }
                        // 활
                        else if (item.getItem() == Items.BOW) {
                            dialogueId = "hans_received_bow";
                        }
                        // The whole main-hand stack is cleared here. An item outside the four
                        // groups is still taken and still sent, with dialogueId left at its
                        // initial value.
                        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                        HansNextDialoguePacket receivedPacket = new HansNextDialoguePacket(hans.getId(), dialogueId);
                        PacketDistributor.sendToPlayer(player, receivedPacket);
                    }
                    else {
                        // 아이템이 추가되지 않았음
                        HansNextDialoguePacket failPacket = new HansNextDialoguePacket(hans.getId(), "henry_to_hans_present_failed");
                        // On this path the player's hand is left untouched.
                        PacketDistributor.sendToPlayer(player, failPacket);
                    }
                }
            }
        });
    }
}
