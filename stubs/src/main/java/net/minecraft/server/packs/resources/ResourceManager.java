// Plain stand-in of the game's ResourceManager, there only so the mod runs here.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

/** Reads assets/<namespace>/<path> from the classpath. */
public class ResourceManager {
    public Optional<Resource> getResource(ResourceLocation location) {
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        URL url = ResourceManager.class.getClassLoader().getResource(path);
        return url == null ? Optional.empty() : Optional.of(new Resource(url::openStream));
    }
}
