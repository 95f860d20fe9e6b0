// Plain stand-in of the game's ChestMenu, there only so the mod runs here.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

/** The menu of an open chest. */
public class ChestMenu extends AbstractContainerMenu {
    private final Container container;

    public ChestMenu(Container container) {
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }
}
