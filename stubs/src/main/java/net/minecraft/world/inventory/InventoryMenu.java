// Plain stand-in of the game's InventoryMenu, there only so the mod runs here.
package net.minecraft.world.inventory;

/** The menu a player has when nothing else is open. */
public class InventoryMenu extends AbstractContainerMenu {
}
