/*
 * One dialogue choice: its shown text, its actions, and the next dialogue.
 */
package dev.kdc.hanscaponmod.dialogue;

import java.util.List;

public class DialogueOption {
    public String text;
    public List<DialogueAction> actions;
    public String next_dialogue; // 다음으로 이어질 대사
}
