// Plain stand-in of the game's SoundEvents, there only so the mod runs here.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent ITEM_PICKUP = new SoundEvent("entity.item.pickup");
    public static final SoundEvent CHEST_OPEN = new SoundEvent("block.chest.open");
    public static final SoundEvent CHEST_CLOSE = new SoundEvent("block.chest.close");
    public static final SoundEvent WOODEN_DOOR_OPEN = new SoundEvent("block.wooden_door.open");
    public static final SoundEvent WOODEN_DOOR_CLOSE = new SoundEvent("block.wooden_door.close");
}
