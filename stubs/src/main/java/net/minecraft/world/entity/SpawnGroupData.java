// Plain stand-in of the game's SpawnGroupData, there only so the mod runs here.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
