package dev.kdc.hanscaponmod.dialogue;

import java.util.List;

/**
 * 한스 독백 하나의 대화 객체.
 */
public class HansMonologue {
    // 독백을 이루는 대화 라인들
    public List<MonologueLine> lines;
}
