// Plain stand-in of the game's ClientInformation, there only so the mod runs here.
package net.minecraft.server.level;

/** The options a client reports; only the language here. */
public record ClientInformation(String language) {
    public static ClientInformation createDefault() {
        return new ClientInformation("en_us");
    }
}
