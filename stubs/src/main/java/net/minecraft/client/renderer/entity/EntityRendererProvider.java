// Plain stand-in of the game's EntityRendererProvider, there only so the mod runs here.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();

        public ModelPart bakeLayer(ModelLayerLocation layer) {
            // Ignores the layer and gives an empty part, unlike the game's baked model.
            return new ModelPart();
        }

        public ItemInHandRenderer getItemInHandRenderer() {
            return itemInHandRenderer;
        }
    }
}
