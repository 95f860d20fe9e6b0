// Plain stand-in of the game's Pose, there only so the mod runs here.
package net.minecraft.world.entity;

public enum Pose {
    STANDING, SLEEPING, CROUCHING
}
