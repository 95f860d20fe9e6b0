/*
 * Checks, for English and then Korean on one started game, that every dialogue id and monologue
 * key listed here loads through the dialogue and monologue managers. It also checks that each
 * dialogue has options whose next_dialogue targets load too, and that the entity name and one
 * dialogue text are really translated. setLanguage switches both passes on the same managers.
 */
package dev.kdc.hanscaponmod;

import static org.junit.jupiter.api.Assertions.*;

import dev.kdc.hanscaponmod.dialogue.DialogueData;
import dev.kdc.hanscaponmod.dialogue.DialogueOption;
import dev.kdc.hanscaponmod.manager.HansDialogueManager;
import dev.kdc.hanscaponmod.manager.HansMonologueManager;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Every dialogue and monologue the code names loads in both languages. */
class ResourcesTest {
    static final String[] DIALOGUES = {"hans_just_spawned1", "hans_just_spawned2", "hans_to_adventure",
            "hans_try_set_home", "hans_home_failed_no_roof", "hans_home_failed_no_light", "hans_home_failed_no_door",
            "hans_home_confirm", "henry_to_hans_present_food", "henry_to_hans_present_sword",
            "henry_to_hans_present_arrow", "henry_to_hans_present_bow", "hans_received_food", "hans_received_sword",
            "hans_received_arrow", "hans_received_bow", "henry_to_hans_present_failed", "hans_to_henry_present_failed"};
    /**
     * Only a non-null result from getRandomMonologue is required; which line it picks is not
     * checked.
     */
    static final String[] MONOLOGUES = {"arrive_home", "first_seen_zombie", "zombie_nearby", "first_seen_skeleton",
            "skeleton_nearby", "first_seen_creeper", "creeper_nearby", "first_seen_enderman", "enderman_nearby",
            "first_seen_spider", "spider_nearby", "hungry_pester_start", "hungry_pester", "hungry_pester_giveup",
            "hide_behind_henry", "just_spawned", "hans_dies", "henry_dies", "hansry_reunited_after_henry_died",
            "hansry_reunited_after_hans_died", "greeting_henry_morning", "greeting_henry_day", "greeting_henry_night",
            "greeting_henry_rainy", "greeting_henry_thunder", "banter"};

    @Test
    void everyIdLoadsInBothLanguagesAndEveryNextExists() {
        Game game = Game.start();
        // Holds the en_us text of hans_to_adventure from the first pass, so the ko_kr pass can
        // require a different text; equal texts would mean the switch never reached the dialogues.
        String english = null;
        for (String lang : new String[]{"en_us", "ko_kr"}) {
            game.setLanguage(lang);
            for (String id : DIALOGUES) {
                DialogueData d = HansDialogueManager.getDialogueById(id);
                assertNotNull(d, lang + " " + id);
                assertFalse(d.options.isEmpty(), lang + " " + id);
                for (DialogueOption o : d.options) {
                    // A null next_dialogue ends the dialogue and is skipped; any other must name
                    // an id that loads in the same language, even one not in DIALOGUES.
                    if (o.next_dialogue != null) {
                        assertNotNull(HansDialogueManager.getDialogueById(o.next_dialogue), lang + " " + o.next_dialogue);
                    }
                }
            }
            for (String id : MONOLOGUES) {
                assertNotNull(HansMonologueManager.getRandomMonologue(id), lang + " " + id);
            }
            // A translation key with no entry comes back as the key itself, so equality with the
            // key means the language has no entity name.
            String name = Component.translatable("entity.hanscaponmod.hans_capon").getString();
            assertNotEquals("entity.hanscaponmod.hans_capon", name);
            if (english == null) {
                english = HansDialogueManager.getDialogueById("hans_to_adventure").text;
            } else {
                assertNotEquals(english, HansDialogueManager.getDialogueById("hans_to_adventure").text);
            }
        }
    }
}
