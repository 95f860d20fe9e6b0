/*
 * Draws a HansCaponEntity with the vanilla player model, a fixed texture from the mod's namespace
 * and a held-item layer. Every frame, render copies crouching, swing progress, riding and baby
 * state from the entity onto the model and picks a right-arm pose before MobRenderer draws it. The
 * renderer builds one model in its constructor and reuses it for every entity it draws, so these
 * fields are rewritten on each call rather than kept per entity. scale shrinks the whole figure
 * before the parent scaling applies.
 */
package dev.kdc.hanscaponmod.client;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;

public class HansCaponRenderer extends MobRenderer<HansCaponEntity, PlayerModel<HansCaponEntity>> {

    /**
     * The false argument picks the wide-arm player model rather than the slim one, and 0.5f is the
     * shadow radius passed to MobRenderer.
     */
    public HansCaponRenderer(EntityRendererProvider.Context context) {
        // 使用玩家模型作为基础
        super(context, new PlayerModel<>(context.bakeLayer(ModelLayers.PLAYER), false), 0.5f);

        // 确保所有部分都可见
        this.getModel().hat.visible = true;
        this.getModel().jacket.visible = true;
        this.getModel().leftSleeve.visible = true;
        this.getModel().rightSleeve.visible = true;
        this.getModel().leftPants.visible = true;
        this.getModel().rightPants.visible = true;

        // Without this layer the main-hand item is not drawn, so the bow and item arm poses chosen
        // below would show empty hands.
        this.addLayer(new ItemInHandLayer<>(this, context.getItemInHandRenderer()));

    }


    @Override
    public ResourceLocation getTextureLocation(HansCaponEntity entity) {
        return ResourceLocation.fromNamespaceAndPath("hanscaponmod", "textures/entity/hans.png");
    }

    @Override
    public void render(HansCaponEntity entity, float entityYaw, float partialTicks, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight) {
        PlayerModel<HansCaponEntity> model = this.getModel();
        // Set before super.render because the model reads crouching when it poses the limbs during
        // that call.
        model.crouching = entity.getPose() == Pose.CROUCHING;
        setModelProperties(model, entity);
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    protected void setModelProperties(PlayerModel<HansCaponEntity> model, HansCaponEntity entity) {
        // Swing progress is sampled with a partial tick of 0 rather than the frame's partialTicks.
        model.attackTime = entity.getAttackAnim(0F);
        model.riding = entity.isPassenger();
        model.young = entity.isBaby();

        // 手臂姿势设置
        model.rightArmPose = getArmPose(entity);
        // The left arm is reset to EMPTY on every frame, so off-hand items never get a special
        // pose.
        model.leftArmPose = HumanoidModel.ArmPose.EMPTY;
    }

    /**
     * Only the main hand counts. While an item is in use, a bow gives BOW_AND_ARROW and an item
     * with food properties gives ITEM. Any other item in use, or no use at all, falls through to
     * ITEM while swinging and EMPTY otherwise.
     */
    private HumanoidModel.ArmPose getArmPose(HansCaponEntity entity) {
        ItemStack item = entity.getMainHandItem();

        if (entity.isUsingItem()) {
            if (item.getItem() instanceof BowItem) {
                return HumanoidModel.ArmPose.BOW_AND_ARROW;
            } else if (item.getFoodProperties(null) != null) {
                return HumanoidModel.ArmPose.ITEM; // 使用标准姿势
            }
        }

        return entity.swinging ? HumanoidModel.ArmPose.ITEM : HumanoidModel.ArmPose.EMPTY;
    }
    @Override
    protected void scale(HansCaponEntity entity, PoseStack poseStack, float partialTickTime) {
        // 将模型略微缩小
        poseStack.scale(0.93F, 0.93F, 0.93F);
        // The 0.93 factor goes on the pose stack first, and the parent's scaling multiplies on top
        // of it.
        super.scale(entity, poseStack, partialTickTime);
    }


}
