// Plain stand-in of the game's ArrowItem, there only so the mod runs here.
package net.minecraft.world.item;

public class ArrowItem extends Item {
    public ArrowItem(Properties properties) {
        super(properties);
    }
}
