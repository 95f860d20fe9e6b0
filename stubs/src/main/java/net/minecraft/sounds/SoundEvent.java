// Plain stand-in of the game's SoundEvent, there only so the mod runs here.
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
