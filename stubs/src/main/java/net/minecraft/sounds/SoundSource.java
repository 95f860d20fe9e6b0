// Plain stand-in of the game's SoundSource, there only so the mod runs here.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, PLAYERS
}
