// Plain stand-in of the game's BedPart, there only so the mod runs here.
package net.minecraft.world.level.block.state.properties;

public enum BedPart {
    HEAD, FOOT
}
