package dev.kdc.hanscaponmod.config;

/**
 * Holder for constants only; the private constructor blocks instances.
 */
public class HansConstants {

    private HansConstants() {}

    // Hans 움직임 관련 상수
    public static final double SLOW_SPEED = 0.9;
    public static final double WALK_SPEED = 1.0;
    public static final double RUN_SPEED = 1.2;
    public static final double MAX_RUN_SPEED = 2.0;

    // 거리/반경 관련 상수
    public static final float ADVENTURE_FOLLOW_PLAYER_RADIUS = 10.f;

    public static final double FOLLOW_PLAYER_RADIUS = 60.0;

    public static final double PLAYER_DETECTION_RADIUS = 20.0;
    public static final double PLAYER_DIED_DETECTION_RADIUS = 15.0;

    public static final double MONSTER_DETECTION_RADIUS = 15.0;
    public static final double ITEM_DETECTION_RADIUS = 8.0;
    public static final double RETREAT_DISTANCE = 4.0;

    public static final double ANIMAL_DETECTION_RADIUS = 10.0;

    public static final int HOLD_TORCH_DARK_RADIUS = 6;

    // 집 관련 상수
    public static final float HOME_RADIUS = 38.0f;
    public static final float HOME_FAR_FROM_HOME_RADIUS = 55.0f;
    public static final float HOME_ARRIVED_RADIUS = 16.0f;

    // Hans 상태 관련 상수
    public static final float HUNGER_DECREASE_RATE = 0.0007F;
    /**
     * At 0.07, a heal of 0.5 happens about every 14 ticks while the heal conditions hold.
     */
    public static final float HEALTH_INCREASE_RATE = 0.07F;
    /**
     * Both are multiplied by MAX_HUNGER (20), giving 15 and 5.
     */
    public static final float HUNGRY_RATE = 0.75F; // 75% 이하면 배고픈 상태
    public static final float STARVE_RATE = 0.25F; // 25% 이하면 굶주린 상태

    // 행동 트리거 확률
    public static final float MONSTER_FOUND_TRIGGER_MONOLOGUE_CHANCE = 0.20f;    // 몬스터 반응 독백 확률 (20%)

    // 시간 관련 상수 (tick)
    public static final int ANIMAL_OBSERVE_COOLTIME = 300;  // 15초
    public static final int ANIMAL_OBSERVE_TIME = 30;  // 1.5초
    public static final int IDLE_TIME_WEATHER_MONOLOGUE = 300; // 15초
    public static final int HIDE_BEHIND_HENRY_MONOLOGUE = 120; // 6초
    public static final int MONSTER_NEARBY_COOLTIME = 300; // 15초
    public static final int BANTER_COOLTIME = 420; // 21초
}
