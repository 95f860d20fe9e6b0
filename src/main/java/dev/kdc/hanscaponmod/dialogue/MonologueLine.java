package dev.kdc.hanscaponmod.dialogue;

/**
 * 한 줄 분량 독백을 이루는 한스 독백 라인.
 */
public class MonologueLine {
    // 라인 주인
    public String speaker;
    // 라인 본문
    public String text;
}
