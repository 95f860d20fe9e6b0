// Plain stand-in of the game's MultiPlayerGameMode, there only so the mod runs here. What the
// client would send, it does straight on the server objects.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The held item's useOn on the client, then on the server; gives the server's answer. */
    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.getItemInHand(hand);
        if (!stack.isEmpty()) {
            stack.getItem().useOn(new UseOnContext(player, hand, hit));
        }
        ServerPlayer serverPlayer = minecraft.getConnection().getServerPlayer();
        ItemStack serverStack = serverPlayer.getItemInHand(hand);
        return serverStack.isEmpty() ? InteractionResult.PASS
                : serverStack.getItem().useOn(new UseOnContext(serverPlayer, hand, hit));
    }

    /**
     * interactAt on the client's copy, at the hit point relative to it, then on the server's
     * entity; gives the server's answer.
     */
    public InteractionResult interactAt(Player player, Entity target, Vec3 hitLocation, InteractionHand hand) {
        Vec3 at = hitLocation.subtract(target.position());
        target.interactAt(player, at, hand);
        Entity serverTarget = minecraft.getSingleplayerServer().overworld().getEntity(target.getId());
        if (serverTarget == null) {
            return InteractionResult.PASS;
        }
        return serverTarget.interactAt(minecraft.getConnection().getServerPlayer(), at, hand);
    }
}
