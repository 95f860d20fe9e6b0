package dev.kdc.hanscaponmod.dialogue;

/**
 * Public, unchecked fields; value may be unset when type needs no parameter.
 */
public class DialogueAction {
    // 행동 타입
    public String type;

    // 실행할 행동에 따라 선택적으로 사용할 수 있는 파라미터 값
    public String value;
}
