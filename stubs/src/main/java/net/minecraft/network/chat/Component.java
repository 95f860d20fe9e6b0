// Plain stand-in of the game's Component, there only so the mod runs here.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;

/** A literal text or a translation key read in the selected language when shown. */
public class Component {
    private final String text;
    private final boolean translatable;

    private Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    public static Component empty() {
        return literal("");
    }

    public String getString() {
        return translatable ? Language.getInstance().getOrDefault(text) : text;
    }

    /** For saving an entity's name: the text or the key. */
    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.putString(translatable ? "translate" : "text", text);
        return tag;
    }

    public static Component fromTag(CompoundTag tag) {
        return tag.contains("translate") ? translatable(tag.getString("translate")) : literal(tag.getString("text"));
    }
}
