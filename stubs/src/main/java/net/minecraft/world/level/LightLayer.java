// Plain stand-in of the game's LightLayer, there only so the mod runs here.
package net.minecraft.world.level;

public enum LightLayer {
    SKY, BLOCK
}
