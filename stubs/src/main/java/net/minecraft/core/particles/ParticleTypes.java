// Plain stand-in of the game's ParticleTypes, there only so the mod runs here.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleType<ItemParticleOption> ITEM = new ParticleType<>("item");
}
