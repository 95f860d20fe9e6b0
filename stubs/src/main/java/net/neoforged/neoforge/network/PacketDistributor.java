// Plain stand-in of NeoForge's PacketDistributor, there only so the mod runs here.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {
    /** Delivers to the client when the player is the client's own; a player without one gets nothing. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft mc = Minecraft.getInstance();
        boolean hasClient = mc.player != null && mc.player.getUUID().equals(player.getUUID());
        PayloadRegistrar.deliver(payload, true, hasClient ? mc.player : null);
        for (CustomPacketPayload p : payloads) {
            PayloadRegistrar.deliver(p, true, hasClient ? mc.player : null);
        }
    }
}
