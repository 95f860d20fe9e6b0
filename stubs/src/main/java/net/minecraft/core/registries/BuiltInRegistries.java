// Plain stand-in of the game's BuiltInRegistries, there only so the mod runs here.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);

    static {
        // The game's own entries register when these classes load.
        Items.bootstrap();
        EntityType.bootstrap();
    }
}
