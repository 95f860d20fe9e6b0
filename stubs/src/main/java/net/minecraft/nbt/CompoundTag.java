// Plain stand-in of the game's CompoundTag, there only so the mod runs here.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /** A number, string or UUID value with its tag type. */
    private record Value(Object value, byte id) implements Tag {
        @Override
        public byte getId() {
            return id;
        }

        @Override
        public Tag copy() {
            return this;
        }

        @Override
        public String toString() {
            // Numbers print bare and a UUID prints as its dashed text, unlike the game's SNBT,
            // which writes suffixes such as 1b, 5L or 2.0d and an int array for a UUID.
            return id == TAG_STRING ? "\"" + value + "\"" : String.valueOf(value);
        }
    }

    public Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public void putBoolean(String key, boolean v) {
        tags.put(key, new Value((byte) (v ? 1 : 0), TAG_BYTE));
    }

    public void putByte(String key, byte v) {
        tags.put(key, new Value(v, TAG_BYTE));
    }

    public void putInt(String key, int v) {
        tags.put(key, new Value(v, TAG_INT));
    }

    public void putLong(String key, long v) {
        tags.put(key, new Value(v, TAG_LONG));
    }

    public void putFloat(String key, float v) {
        tags.put(key, new Value(v, TAG_FLOAT));
    }

    public void putDouble(String key, double v) {
        tags.put(key, new Value(v, TAG_DOUBLE));
    }

    public void putString(String key, String v) {
        tags.put(key, new Value(v, TAG_STRING));
    }

    public void putUUID(String key, UUID v) {
        // The UUID object itself is kept under the int-array type id, while the game stores it as
        // an array of four ints.
        tags.put(key, new Value(v, TAG_INT_ARRAY));
    }

    private Number number(String key) {
        return tags.get(key) instanceof Value v && v.value instanceof Number n ? n : 0;
    }

    public boolean getBoolean(String key) {
        return number(key).byteValue() != 0;
    }

    public byte getByte(String key) {
        return number(key).byteValue();
    }

    public int getInt(String key) {
        return number(key).intValue();
    }

    public long getLong(String key) {
        return number(key).longValue();
    }

    public float getFloat(String key) {
        return number(key).floatValue();
    }

    public double getDouble(String key) {
        return number(key).doubleValue();
    }

    public String getString(String key) {
        return tags.get(key) instanceof Value v && v.value instanceof String s ? s : "";
    }

    public boolean hasUUID(String key) {
        return tags.get(key) instanceof Value v && v.value instanceof UUID;
    }

    public UUID getUUID(String key) {
        if (tags.get(key) instanceof Value v && v.value instanceof UUID u) {
            return u;
        }
        throw new IllegalArgumentException("No UUID under " + key);
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The list under key when its elements are of the given type (or it is empty), else an empty list. */
    public ListTag getList(String key, int elementType) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).getId() == elementType)) {
            return l;
        }
        return new ListTag();
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    /** Type 99 matches any number, as in the game. */
    public boolean contains(String key, int type) {
        Tag tag = tags.get(key);
        if (tag == null) {
            return false;
        }
        return tag.getId() == type || (type == 99 && tag.getId() >= TAG_BYTE && tag.getId() <= TAG_DOUBLE);
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.copy()));
        return copy;
    }

    @Override
    public String toString() {
        // Gives the map's {key=value} form, not the game's SNBT {key:value} text.
        return tags.toString();
    }
}
