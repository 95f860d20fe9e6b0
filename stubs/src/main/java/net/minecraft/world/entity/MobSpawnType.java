// Plain stand-in of the game's MobSpawnType, there only so the mod runs here.
package net.minecraft.world.entity;

public enum MobSpawnType {
    SPAWN_EGG
}
