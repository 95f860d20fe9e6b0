// Plain stand-in of the game's MultiBufferSource, there only so the mod runs here. Here it only
// receives what a renderer draws: a texture on an entity under the current pose.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public interface MultiBufferSource {
    void draw(Entity entity, ResourceLocation texture, PoseStack poseStack);
}
