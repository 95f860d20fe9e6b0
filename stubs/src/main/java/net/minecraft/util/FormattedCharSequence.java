// Plain stand-in of the game's FormattedCharSequence, there only so the mod runs here.
package net.minecraft.util;

/** One line of text as the font lays it out. */
public record FormattedCharSequence(String text) {
    public static FormattedCharSequence forward(String text) {
        return new FormattedCharSequence(text);
    }
}
