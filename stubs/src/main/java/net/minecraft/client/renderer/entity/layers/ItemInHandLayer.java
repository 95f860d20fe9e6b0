// Plain stand-in of the game's ItemInHandLayer, there only so the mod runs here.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class ItemInHandLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    private final ItemInHandRenderer itemInHandRenderer;

    public ItemInHandLayer(RenderLayerParent<T, M> renderer, ItemInHandRenderer itemInHandRenderer) {
        super(renderer);
        this.itemInHandRenderer = itemInHandRenderer;
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float partialTick) {
        // Unlike the game's layer, both hands' items draw under the same pose, with no move to
        // either arm.
        for (ItemStack stack : new ItemStack[] {entity.getMainHandItem(), entity.getOffhandItem()}) {
            if (!stack.isEmpty()) {
                itemInHandRenderer.renderItem(entity, stack, poseStack, buffer, packedLight);
            }
        }
    }
}
