// Plain stand-in of the game's CompoundContainer, there only so the mod runs here.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** Two containers seen as one, as a double chest is. */
public class CompoundContainer implements Container {
    private final Container first;
    private final Container second;

    public CompoundContainer(Container first, Container second) {
        this.first = first;
        this.second = second;
    }

    public boolean contains(Container container) {
        return first == container || second == container;
    }

    private Container part(int slot) {
        return slot < first.getContainerSize() ? first : second;
    }

    private int index(int slot) {
        return slot < first.getContainerSize() ? slot : slot - first.getContainerSize();
    }

    @Override
    public int getContainerSize() {
        return first.getContainerSize() + second.getContainerSize();
    }

    @Override
    public ItemStack getItem(int slot) {
        return part(slot).getItem(index(slot));
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        part(slot).setItem(index(slot), stack);
    }
}
