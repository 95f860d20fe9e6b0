/*
 * Server-to-client payload that names a Hans entity and a dialogue id, sent as a VarInt followed
 * by a UTF string. The client resolves the dialogue through HansDialogueManager and opens
 * HansDialogueScreen for that entity. Server logic uses it to push the player to a chosen dialogue
 * node, as HansItemToHenryPacket does when the player's inventory is full.
 */
package dev.kdc.hanscaponmod.network;

import dev.kdc.hanscaponmod.client.gui.HansDialogueScreen;
import dev.kdc.hanscaponmod.dialogue.DialogueData;
import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.manager.HansDialogueManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record HansNextDialoguePacket(int entityId, String dialogueId) implements CustomPacketPayload {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("hanscaponmod", "next_dialogue");
    public static final CustomPacketPayload.Type<HansNextDialoguePacket> TYPE = new CustomPacketPayload.Type<>(ID);

    public static final StreamCodec<FriendlyByteBuf, HansNextDialoguePacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> encode(buf, pkt),
            buf -> decode(buf)
    );

    private static void encode(FriendlyByteBuf buf, HansNextDialoguePacket pkt) {
        buf.writeVarInt(pkt.entityId);
        buf.writeUtf(pkt.dialogueId);
    }

    private static HansNextDialoguePacket decode(FriendlyByteBuf buf) {
        return new HansNextDialoguePacket(buf.readVarInt(), buf.readUtf());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(HansNextDialoguePacket pkt, IPayloadContext ctx) {
        // Level access and opening the screen run on the client main thread through enqueueWork.
        ctx.enqueueWork(() -> {
           ClientLevel level = Minecraft.getInstance().level;
           // Unlike the hunger and state sync packets, a missing level or entity is not queued for
           // later; the request is simply dropped.
           if(level == null) return;

           Entity entity = level.getEntity(pkt.entityId());
           if(!(entity instanceof HansCaponEntity hans)) return;

            DialogueData next = HansDialogueManager.getDialogueById(pkt.dialogueId());
            // An unknown dialogue id gives null, and then nothing opens.
            if (next != null) {
                HansDialogueScreen.open(hans, next);
            }
        });
    }
}
