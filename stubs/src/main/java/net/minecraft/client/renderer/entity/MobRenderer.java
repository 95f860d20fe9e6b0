// Plain stand-in of the game's MobRenderer, there only so the mod runs here.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.Mob;

public abstract class MobRenderer<T extends Mob, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    /**
     * The shadow radius is ignored; the game's renderer keeps it.
     */
    public MobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }

    public M getModel() {
        return model;
    }

    public final boolean addLayer(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    /** Draws the model's texture under the entity's scale, then the layers. */
    @Override
    public void render(T entity, float entityYaw, float partialTicks, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight) {
        // Unlike the game's renderer, no body rotation or model animation happens before the
        // layers.
        poseStack.pushPose();
        scale(entity, poseStack, partialTicks);
        buffer.draw(entity, getTextureLocation(entity), poseStack);
        for (RenderLayer<T, M> layer : layers) {
            layer.render(poseStack, buffer, packedLight, entity, partialTicks);
        }
        poseStack.popPose();
    }

    protected void scale(T entity, PoseStack poseStack, float partialTickTime) {
    }
}
