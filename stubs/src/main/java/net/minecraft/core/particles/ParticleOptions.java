// Plain stand-in of the game's ParticleOptions, there only so the mod runs here.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
