// Plain stand-in of the game's Resource, there only so the mod runs here.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

/** A resource file; open() gives a fresh stream each time. */
public class Resource {
    private final Opener opener;

    public Resource(Opener opener) {
        this.opener = opener;
    }

    public InputStream open() throws IOException {
        return opener.open();
    }

    @FunctionalInterface
    public interface Opener {
        InputStream open() throws IOException;
    }
}
