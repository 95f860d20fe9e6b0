// Plain stand-in of the game's BowItem, there only so the mod runs here.
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }
}
