// Plain stand-in of the game's MobCategory, there only so the mod runs here.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, MISC
}
