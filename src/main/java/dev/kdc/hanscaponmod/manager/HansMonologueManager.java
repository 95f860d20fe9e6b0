/*
 * Loads Hans's monologue lines from eleven JSON resources, each mapping a situation id to a list
 * of monologues, and hands out a random line for a situation. getRandomMonologue triggers
 * loadMonologues. That rebuilds the merged map the first time and whenever the client's selected
 * language changes. It uses the Korean folder for ko_kr and the English folder otherwise.
 */
package dev.kdc.hanscaponmod.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.kdc.hanscaponmod.dialogue.HansMonologue;
import dev.kdc.hanscaponmod.dialogue.HansMonologueData;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

public class HansMonologueManager {
    private static final Map<String, HansMonologueData> monologueMap = new HashMap<>();
    private static boolean loaded = false;
    private static String lastLang = "";

    private static final String[] MONOLOGUE_FILES = {
    "hans_monologue_home.json",
    "hans_monologue_zombie.json",
    "hans_monologue_skeleton.json",
    "hans_monologue_creeper.json",
    "hans_monologue_enderman.json",
    "hans_monologue_spider.json",
    "hans_monologue_hunger.json",
    "hans_monologue_combat.json",
    "hans_monologue_etc.json",
    "hans_monologue_greeting.json",
    "hans_monologue_banter.json",

    };


    public static void loadMonologues() {
        String langCode = Minecraft.getInstance().getLanguageManager().getSelected();
        if (loaded && langCode.equals(lastLang)) return;
        lastLang = langCode;
        // Cleared up front so lines from the previous language never mix with the new ones.
        monologueMap.clear();
        String basePath = "";
        if(langCode.equals("ko_kr")) {
            basePath = "dialogues/monologues/" + langCode + "/";
        }
        else{
            basePath = "dialogues/monologues/en_us/";        
        }

        Gson gson = new Gson();
        Type mapType = new TypeToken<Map<String, HansMonologueData>>() {}.getType();

        for (String file : MONOLOGUE_FILES) {
            String path = basePath + file;

            try {
                ResourceLocation fileLocation = ResourceLocation.fromNamespaceAndPath("hanscaponmod", path);

                Optional<Resource> optional = Minecraft.getInstance()
                        .getResourceManager()
                        .getResource(fileLocation);

                if (optional.isEmpty()) {
                    System.err.println("⚠️ Resource not found: " + path);
                    continue;
                }

                try (
                    InputStream stream = optional.get().open();
                    InputStreamReader reader = new InputStreamReader(stream)
                ) {
                    Map<String, HansMonologueData> parsed = gson.fromJson(reader, mapType);
                    // Files are merged in array order, so when two files use the same situation
                    // id, the later file's entry wins.
                    monologueMap.putAll(parsed);
                }

            } catch (Exception e) {
                // A missing or unreadable file drops only its own situations and the loop goes on.
                // loaded is still set afterwards, so that file is not read again until the
                // language changes.
                System.err.println("❌ Failed to load " + path + ": " + e.getMessage());
            }
        }

        loaded = true;
    }

    public static HansMonologue getRandomMonologue(String situationId) {
        loadMonologues();
        HansMonologueData data = monologueMap.get(situationId);
        // Returns null for an unknown situation or an empty list. Otherwise nextInt over the list
        // size gives each entry equal odds; for example, size 4 yields an index from 0 to 3.
        if (data == null || data.monologues.isEmpty()) return null;

        int index = ThreadLocalRandom.current().nextInt(data.monologues.size());
        return data.monologues.get(index);
    }


}
