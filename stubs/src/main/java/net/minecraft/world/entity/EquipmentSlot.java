// Plain stand-in of the game's EquipmentSlot, there only so the mod runs here.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND
}
