// Plain stand-in of the game's InteractionHand, there only so the mod runs here.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
