// Plain stand-in of the game's Enchantment, there only so the mod runs here.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;

public record Enchantment(ResourceLocation id) {
}
