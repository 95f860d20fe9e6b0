// Plain stand-in of the game's FoodProperties, there only so the mod runs here.
package net.minecraft.world.food;

/** Only whether an item has food properties matters here. */
public record FoodProperties() {
}
