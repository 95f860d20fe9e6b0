package dev.kdc.hanscaponmod.dialogue;

import java.util.List;

/**
 * No field is checked, so options may be null or empty.
 */
public class DialogueData {
    public String dialogue_id;
    public String speaker; // 발화자
    public String text; // 대화 본문
    public List<DialogueOption> options; // 보기 리스트
}
