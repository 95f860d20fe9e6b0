// Plain stand-in of the game's AbstractContainerMenu, there only so the mod runs here.
package net.minecraft.world.inventory;

/** The menu a player has open. */
public abstract class AbstractContainerMenu {
}
