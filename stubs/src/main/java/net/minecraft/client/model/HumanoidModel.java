// Plain stand-in of the game's HumanoidModel, there only so the mod runs here.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart hat;
    public boolean crouching;
    public ArmPose leftArmPose = ArmPose.EMPTY;
    public ArmPose rightArmPose = ArmPose.EMPTY;

    public HumanoidModel(ModelPart root) {
        this.hat = root.getChild("hat");
    }

    public enum ArmPose {
        EMPTY, ITEM, BOW_AND_ARROW
    }
}
