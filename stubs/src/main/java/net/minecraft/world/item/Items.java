// Plain stand-in of the game's Items, there only so the mod runs here.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;

public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item WOODEN_SWORD = register("wooden_sword", new SwordItem(new Item.Properties().durability(59)));
    public static final Item STONE_SWORD = register("stone_sword", new SwordItem(new Item.Properties().durability(131)));
    public static final Item IRON_SWORD = register("iron_sword", new SwordItem(new Item.Properties().durability(250)));
    public static final Item GOLDEN_SWORD = register("golden_sword", new SwordItem(new Item.Properties().durability(32)));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new SwordItem(new Item.Properties().durability(1561)));
    public static final Item NETHERITE_SWORD = register("netherite_sword", new SwordItem(new Item.Properties().durability(2031)));
    public static final Item BOW = register("bow", new BowItem(new Item.Properties().durability(384)));
    public static final Item ARROW = register("arrow", new ArrowItem(new Item.Properties()));
    public static final Item TORCH = register("torch", new Item(new Item.Properties()));
    public static final Item BREAD = food("bread");
    public static final Item APPLE = food("apple");
    public static final Item COOKED_BEEF = food("cooked_beef");
    public static final Item ROTTEN_FLESH = food("rotten_flesh");
    public static final Item SPIDER_EYE = food("spider_eye");
    public static final Item POISONOUS_POTATO = food("poisonous_potato");
    public static final Item PUFFERFISH = food("pufferfish");
    public static final Item CHICKEN = food("chicken");
    public static final Item DIRT = register("dirt", new Item(new Item.Properties()));
    public static final Item COBBLESTONE = register("cobblestone", new Item(new Item.Properties()));
    public static final Item GRAVEL = register("gravel", new Item(new Item.Properties()));
    public static final Item STONE = register("stone", new Item(new Item.Properties()));

    /** Loads this class, registering the items. */
    public static void bootstrap() {
    }

    /**
     * Food items here carry an empty FoodProperties with no nutrition or effects, unlike the
     * game's foods.
     */
    private static Item food(String name) {
        return register(name, new Item(new Item.Properties().food(new FoodProperties())));
    }

    private static Item register(String name, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
    }
}
