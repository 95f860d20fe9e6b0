// Plain stand-in of the game's ModelLayerLocation, there only so the mod runs here.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public record ModelLayerLocation(ResourceLocation model, String layer) {
}
