// Plain stand-in of the game's ListTag, there only so the mod runs here.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public boolean add(Tag tag) {
        return list.add(tag);
    }

    public int size() {
        return list.size();
    }

    public Tag get(int i) {
        return list.get(i);
    }

    /** The compound at i, or an empty one when it is not a compound. */
    public CompoundTag getCompound(int i) {
        return i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        list.forEach(t -> copy.add(t.copy()));
        return copy;
    }

    @Override
    public String toString() {
        return list.toString();
    }
}
