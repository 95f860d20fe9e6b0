// Plain stand-in of the game's ParticleType, there only so the mod runs here.
package net.minecraft.core.particles;

public record ParticleType<T extends ParticleOptions>(String name) {
}
