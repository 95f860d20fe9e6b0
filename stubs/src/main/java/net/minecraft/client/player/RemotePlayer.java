// Plain stand-in of the game's RemotePlayer, there only so the mod runs here: another player as
// this client sees him.
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.client.multiplayer.ClientLevel;

public class RemotePlayer extends AbstractClientPlayer {
    public RemotePlayer(ClientLevel level, String name, UUID uuid) {
        super(level, name, uuid);
    }
}
