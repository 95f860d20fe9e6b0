// Plain stand-in of the game's TextureManager, there only so the mod runs here. Textures are the
// PNGs of the resources; a missing one is magenta and named on standard error.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import javax.imageio.ImageIO;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class TextureManager {
    private final ResourceManager resources;
    private final Map<ResourceLocation, BufferedImage> images = new HashMap<>();

    public TextureManager(ResourceManager resources) {
        this.resources = resources;
    }

    public void bindForSetup(ResourceLocation texture) {
        getImage(texture);
    }

    public BufferedImage getImage(ResourceLocation texture) {
        return images.computeIfAbsent(texture, this::load);
    }

    private BufferedImage load(ResourceLocation texture) {
        Optional<Resource> resource = resources.getResource(texture);
        if (resource.isPresent()) {
            try (InputStream in = resource.get().open()) {
                BufferedImage image = ImageIO.read(in);
                if (image != null) {
                    return image;
                }
            } catch (Exception e) {
                // falls through to the missing texture
            }
        }
        System.err.println("Missing texture: " + texture);
        BufferedImage missing = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 16; j++) {
                missing.setRGB(i, j, 0xFFFF00FF);
            }
        }
        return missing;
    }
}
