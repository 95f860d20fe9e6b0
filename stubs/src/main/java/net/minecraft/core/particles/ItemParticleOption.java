// Plain stand-in of the game's ItemParticleOption, there only so the mod runs here.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

public record ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack item) implements ParticleOptions {
}
