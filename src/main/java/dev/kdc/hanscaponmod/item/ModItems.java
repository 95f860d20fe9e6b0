/*
 * Declares the mod's two items in a deferred register under the hanscaponmod namespace. One is the
 * Hans spawn egg, tied to the HANSCAPON_NPC entity type with its two egg colours; the other is the
 * calling item. register must be given the mod event bus for either entry to exist.
 */
package dev.kdc.hanscaponmod.item;

import dev.kdc.hanscaponmod.entity.ModEntities;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hanscaponmod");
    
    public static final DeferredItem<Item> CAPON_SPAWNEGG =
        ITEMS.register("capon_spawn_egg",
            () -> new HansCaponSpawnEggItem(ModEntities.HANSCAPON_NPC.get(), 0x6A8CAF, 0xC68642, new Item.Properties()));

    public static final DeferredItem<Item> CALL_HANS_ITEM =
        ITEMS.register("call_hans_item",
            () -> new HansCaponTeleportItem(new Item.Properties()));

    public static void register(IEventBus eventBus)
    {
        ITEMS.register(eventBus);
    }
}
