package dev.kdc.hanscaponmod.situation;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/***
 * 트리거 발동 조건
 *
 * 주변 반경 10블록 안에 Zombie, Skeleton, Creeper, Spider, EnderMan 중 하나라도 있으면 검사한다
 * hans가 mob을 볼 수 있어야 한다
 *
 * hans가 몬스터를 처음 만났을 때는 [처음] 만났을 때의 독백을 즉시 발동
 * 이미 만난 몬스터라면 6000틱(5분) 쿨타임이 지난 경우에만 [기본] 독백을 발동
 * 한 번에 하나의 독백만 발동
 *
 * 반환하는 내용
 * 발동이면 true를, 아니라면 false를 반환한다
 * true일 시 발동한 독백 ID는 getMonologueId로 얻는다
 */

@SuppressWarnings("BooleanMethodIsAlwaysInverted")
public class MonsterNearbyTrigger implements HansSituationTrigger {
    private static final double TRIGGER_CHANCE = 0.1; // 10%
    private static final Random random = new Random();

    private static final long COOLDOWN_TICKS = 6000L; // 5분
    // Keyed by Hans UUID and held only in this trigger instance, so all five monster kinds share
    // one cooldown per Hans. A missing entry reads as tick 0, so until game time reaches 6000 no
    // repeat monologue can fire.
    private final Map<UUID, Long> lastTriggerTime = new HashMap<>();

    // Holds the id chosen by the last successful shouldTrigger, so getMonologueId is only
    // meaningful after shouldTrigger returned true.
    private final Map<UUID, String> lastTriggeredMonologueId = new HashMap<>();

    @Override
    public boolean shouldTrigger(HansCaponEntity hans) {
        long now = hans.level().getGameTime();
        UUID hansId = hans.getUUID();
        long lastTime = lastTriggerTime.getOrDefault(hansId, 0L);

        // 반경 10블록 범위 내의 적대 몬스터만 판정
        Level level = hans.level();
        AABB area = hans.getBoundingBox().inflate(10.0);
        List<Mob> nearbyMobs = level.getEntitiesOfClass(Mob.class, area, candidate ->
                candidate != hans &&
                        candidate.isAlive() &&
                        (candidate instanceof Zombie
                                || candidate instanceof Skeleton
                                || candidate instanceof Creeper
                                || candidate instanceof Spider
                                || candidate instanceof EnderMan)
                        && hans.hasLineOfSight(candidate)
        );

        for (Mob mob : nearbyMobs) {
            // 1. 첫 만남이면 즉시 발동
            String monologueId = getMonologueIdForMobIfIsFirstSeen(hans, mob);

            // 2. 이미 만난 몹이면, 6000틱 쿨타임 체크
            if (monologueId.isEmpty()) {
                // Only repeat monologues wait for the cooldown; a first sighting skips it.
                // Example: fired at tick 12000, the next repeat is allowed from tick 18000.
                if (now - lastTime < COOLDOWN_TICKS) continue;
                monologueId = getMonologueIdForMob(mob);
            }

            // 3. 독백 ID가 정해졌으면 기록 후 발동
            assert monologueId != null;
            if (!monologueId.isEmpty()) {
                // A first-sighting monologue also restarts the shared cooldown.
                lastTriggerTime.put(hansId, now);
                lastTriggeredMonologueId.put(hansId, monologueId);
                // The first qualifying mob in list order wins, so at most one monologue fires per
                // call.
                return true;
            }
        }

        return false;
    }

    @Override
    public String getMonologueId(HansCaponEntity hans) {
        // Returns the id from the last success even when the latest call returned false. Returns
        // null if nothing has fired yet.
        return lastTriggeredMonologueId.getOrDefault(hans.getUUID(), null);
    }

    // Marks the kind as seen in Hans's memory as a side effect, so a true first sighting is
    // reported once only. Returns "" once memory reports no unseen kind.
    private String getMonologueIdForMobIfIsFirstSeen(HansCaponEntity hans, Mob mob) {
        // 1. 이 몹을 처음 만난 경우
        // 이전에 한 번도 만나지 않은 몹이 있을 경우
        if (!hans.getMemory().isThereAnyMonsterHasntSeenYet()) return "";// 이전에 한 번도 만나지 않은 몹이 없는 경우 바로 기본 독백 발동
        // 먼저 만난 몹이 [이번에 만난 그 몹]인지, 아닌지 확인하는 과정
        if (mob instanceof Zombie) {
            if (!hans.getMemory().hasSeenZombie()) {
                hans.getMemory().markSeenZombie(); // 좀비를 처음으로 만남
                return "first_seen_zombie";
            }
        } else if (mob instanceof Skeleton) {
            if (!hans.getMemory().hasSeenSkeleton()) {
                hans.getMemory().markSeenSkeleton(); // 스켈레톤을 처음으로 만남
                return "first_seen_skeleton";
            }
        } else if (mob instanceof Creeper) {
            if (!hans.getMemory().hasSeenCreeper()) {
                hans.getMemory().markSeenCreeper(); // 크리퍼를 처음으로 만남
                return "first_seen_creeper";
            }
        } else if (mob instanceof EnderMan) {
            if (!hans.getMemory().hasSeenEnderman()) {
                hans.getMemory().markSeenEnderman(); // 엔더맨을 처음으로 만남
                return "first_seen_enderman";
            }
        } else if (mob instanceof Spider) {
            if (!hans.getMemory().hasSeenSpider()) {
                hans.getMemory().markSeenSpider(); // 스파이더를 처음으로 만남
                return "first_seen_spider";
            }
        }
        return "";
    }

    @SuppressWarnings("DuplicatedCode")
    private String getMonologueIdForMob(Mob mob) {
        if (mob instanceof Zombie)
            return "zombie_nearby";
        if (mob instanceof Skeleton)
            return "skeleton_nearby";
        if (mob instanceof Creeper)
            return "creeper_nearby";
        if (mob instanceof EnderMan)
            return "enderman_nearby";
        if (mob instanceof Spider)
            return "spider_nearby";
        // The filter in shouldTrigger admits only these five kinds, so that caller never receives
        // null.
        return null;
    }
}
