// Plain stand-in of the game's ClientPacketListener, there only so the mod runs here: the
// client's end of its link to the server player.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ClientPacketListener {
    private final ServerPlayer serverPlayer;

    public ClientPacketListener(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    /** Sends the payload to the server, whose handler gets the server player. */
    public void send(CustomPacketPayload payload) {
        PayloadRegistrar.deliver(payload, false, serverPlayer);
    }

    public ServerPlayer getServerPlayer() {
        return serverPlayer;
    }
}
