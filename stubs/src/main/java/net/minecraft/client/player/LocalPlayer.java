// Plain stand-in of the game's LocalPlayer, there only so the mod runs here.
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;

/** The client's own player; messages to it show in the client's chat. */
public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, String name, UUID uuid) {
        super(level, name, uuid);
    }

    @Override
    public void sendSystemMessage(Component message) {
        Minecraft.getInstance().addChat(message);
    }
}
