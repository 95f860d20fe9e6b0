/*
 * Checks how Hans is drawn on the client. It covers his entry in the client's render list, its
 * texture and scale, the held item drawn as a second entry, and the arm pose and crouch read from
 * the PlayerModel after changes made on the server. Each test begins with Henry calling Hans and
 * one tick. drawn() ticks once more so the client copy catches up before the frame is rendered.
 */
package dev.kdc.hanscaponmod;

import static org.junit.jupiter.api.Assertions.*;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import java.util.List;
import net.minecraft.client.model.HumanoidModel.ArmPose;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Hans's renderer, on the client's copy of Hans as the server's Hans acts. */
class RendererTest extends HansWorld {

    @BeforeEach
    void henryCallsHans() {
        callHans(2);
        game.tick(1);
    }

    /** What was drawn on Hans in the next frame, after a tick. */
    private List<Game.Drawn> drawn() {
        game.tick(1);
        // Keeps only entries whose entity id matches Hans's, since the client copy is a different
        // object with the same id.
        return game.renderEntities().stream().filter(d -> d.entity().getId() == hans.getId()).toList();
    }

    @SuppressWarnings("unchecked")
    private PlayerModel<HansCaponEntity> model() {
        // The first entry is Hans's body, whose renderer holds the PlayerModel as posed for that
        // frame.
        return ((MobRenderer<HansCaponEntity, PlayerModel<HansCaponEntity>>) drawn().get(0).renderer()).getModel();
    }

    private void use(Item item) {
        hans.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        // Puts a new stack in the main hand and starts using it, as drawing a bow or eating would.
        hans.startUsingItem(InteractionHand.MAIN_HAND);
    }

    @Test
    void hansIsAPlayerModelInHisTextureAtNinetyThreePercent() {
        hans.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        List<Game.Drawn> drawn = drawn();
        // Two entries: Hans himself, then the sword in his hand drawn with its item texture.
        assertEquals(2, drawn.size());
        assertEquals(ResourceLocation.fromNamespaceAndPath("hanscaponmod", "textures/entity/hans.png"), drawn.get(0).texture());
        assertEquals(0.93f, drawn.get(0).scale(), 1e-6);
        assertEquals(ResourceLocation.fromNamespaceAndPath("minecraft", "textures/item/iron_sword.png"), drawn.get(1).texture());
    }

    @Test
    void armPoseAndCrouchingFollowWhatHansDoes() {
        use(Items.BOW);
        assertEquals(ArmPose.BOW_AND_ARROW, model().rightArmPose);
        hans.stopUsingItem();
        // Once use stops, the bow still in hand reads as EMPTY.
        assertEquals(ArmPose.EMPTY, model().rightArmPose);
        use(Items.BREAD);
        assertEquals(ArmPose.ITEM, model().rightArmPose);
        hans.stopUsingItem();
        hans.swing(InteractionHand.MAIN_HAND);
        // A swing with bread in hand reads as ITEM.
        assertEquals(ArmPose.ITEM, model().rightArmPose);
        hans.setPose(Pose.CROUCHING);
        assertTrue(model().crouching);
    }
}
