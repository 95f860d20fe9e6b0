/*
 * Loads Hans's dialogue entries from a client resource JSON keyed by id and serves them by id.
 * getDialogueById reloads on demand. The file is read the first time and again whenever the
 * client's selected language changes. Korean gets its own folder and every other language uses the
 * English one.
 */
package dev.kdc.hanscaponmod.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.kdc.hanscaponmod.dialogue.DialogueData;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class HansDialogueManager {
    private static final Map<String, DialogueData> dialogueMap = new HashMap<>();
    private static boolean loaded = false;
    private static String lastLang = "";

    public static void loadDialogues() {
        String langCode = Minecraft.getInstance().getLanguageManager().getSelected();
        // Skips reading when a load has succeeded and the language matches the one last read.
        if (loaded && langCode.equals(lastLang)) return;
        lastLang = langCode;
        String basePath = "";
        if(langCode.equals("ko_kr")) {
            basePath = "dialogues/" + langCode + "/";
        }
        else{
            basePath = "dialogues/en_us/";        
        }


        try {
            ResourceLocation fileLocation = ResourceLocation.fromNamespaceAndPath("hanscaponmod", basePath + "hans_interaction.json");
            
            InputStream stream = Minecraft.getInstance()
            .getResourceManager()
            .getResource(fileLocation)
            .get()
            .open();

            try (InputStreamReader reader = new InputStreamReader(stream)) {
                Type mapType = new TypeToken<Map<String, DialogueData>>() {}.getType();
                Map<String, DialogueData> parsed = new Gson().fromJson(reader, mapType);
                // The new file replaces the entries of the language loaded before.
                dialogueMap.clear();
                dialogueMap.putAll(parsed);
                loaded = true;
            }

        } catch (Exception e) {
            // A missing resource surfaces as an exception from Optional.get and lands here along
            // with parse errors. Because loaded is not set, a first load that fails is tried again
            // on the next lookup.
            System.err.println("Failed to load dialogue data: " + e.getMessage());
        }
    }

    public static DialogueData getDialogueById(String id) {
        loadDialogues();
        return dialogueMap.get(id);
    }

}
