// Plain stand-in of NeoForge's DeferredItem, there only so the mod runs here.
package net.neoforged.neoforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class DeferredItem<T extends Item> extends DeferredHolder<Item, T> {
    protected DeferredItem(ResourceLocation id) {
        super(id);
    }
}
