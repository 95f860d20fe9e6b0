// Plain stand-in of the game's FoodProperties, there only so the mod runs here.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation) {
}
