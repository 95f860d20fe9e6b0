// Plain stand-in of the game's Item, there only so the mod runs here.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;

public class Item {
    private final int maxStackSize;
    private final int maxDamage;
    @Nullable
    private final FoodProperties food;

    public Item(Properties properties) {
        this.maxDamage = properties.maxDamage;
        // Stack size here follows from durability alone (1 if damageable, else 64); the game's
        // properties also let an item set its own stack size.
        this.maxStackSize = properties.maxDamage > 0 ? 1 : 64;
        this.food = properties.food;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    @Nullable
    public FoodProperties getFoodProperties() {
        return food;
    }

    /** Using the item on a block; plain items do nothing. */
    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? super.toString() : id.toString();
    }

    public static class Properties {
        private int maxDamage;
        private FoodProperties food;

        public Properties durability(int damage) {
            maxDamage = damage;
            return this;
        }

        public Properties food(FoodProperties food) {
            this.food = food;
            return this;
        }
    }
}
