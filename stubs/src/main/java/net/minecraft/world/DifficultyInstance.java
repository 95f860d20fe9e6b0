// Plain stand-in of the game's DifficultyInstance, there only so the mod runs here.
package net.minecraft.world;

public class DifficultyInstance {
}
