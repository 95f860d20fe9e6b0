// Plain stand-in of the game's Connection, there only so the mod runs here.
package net.minecraft.network;

import java.util.function.Consumer;
import net.minecraft.network.chat.Component;

/** A player's link to a client; here it only carries chat lines. */
public class Connection {
    public Consumer<Component> chat;

    public Connection(Consumer<Component> chat) {
        this.chat = chat;
    }
}
