// Plain stand-in of the game's Font, there only so the mod runs here: 6 pixels a character.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;

    public int width(String text) {
        return text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int width(FormattedCharSequence text) {
        return width(text.text());
    }

    /** Wraps the text into lines of at most maxWidth pixels, at word breaks where it can. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        int max = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                String next = line.isEmpty() ? word : line + " " + word;
                if (next.codePointCount(0, next.length()) <= max) {
                    line.setLength(0);
                    line.append(next);
                    continue;
                }
                if (!line.isEmpty()) {
                    lines.add(FormattedCharSequence.forward(line.toString()));
                    line.setLength(0);
                }
                // A word longer than a line is cut.
                while (word.codePointCount(0, word.length()) > max) {
                    int cut = word.offsetByCodePoints(0, max);
                    lines.add(FormattedCharSequence.forward(word.substring(0, cut)));
                    word = word.substring(cut);
                }
                line.append(word);
            }
            lines.add(FormattedCharSequence.forward(line.toString()));
        }
        return lines;
    }
}
