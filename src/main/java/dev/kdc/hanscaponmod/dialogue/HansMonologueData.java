package dev.kdc.hanscaponmod.dialogue;

import java.util.List;

/**
 * 한스 독백 데이터를 담는 Data class.
 */
public class HansMonologueData {
    // 개별 독백
    public List<HansMonologue> monologues;
}
