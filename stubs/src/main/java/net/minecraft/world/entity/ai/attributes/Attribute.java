// Plain stand-in of the game's Attribute, there only so the mod runs here.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name, double defaultValue) {
}
