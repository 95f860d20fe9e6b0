// Plain stand-in of the game's AbstractClientPlayer, there only so the mod runs here.
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(ClientLevel level, String name, UUID uuid) {
        super(EntityType.PLAYER, level, name, uuid);
    }
}
