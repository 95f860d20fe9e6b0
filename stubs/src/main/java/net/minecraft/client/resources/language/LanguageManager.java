// Plain stand-in of the game's LanguageManager, there only so the mod runs here.
package net.minecraft.client.resources.language;

import net.minecraft.locale.Language;

public class LanguageManager {
    private String selected = "en_us";

    public String getSelected() {
        return selected;
    }

    public void setSelected(String code) {
        selected = code;
        Language.setSelected(code);
    }
}
