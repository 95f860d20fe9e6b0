// Plain stand-in of the game's ModelLayers, there only so the mod runs here.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation PLAYER =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", "player"), "main");
}
