// Plain stand-in of the game's SwordItem, there only so the mod runs here.
package net.minecraft.world.item;

public class SwordItem extends Item {
    public SwordItem(Properties properties) {
        super(properties);
    }
}
