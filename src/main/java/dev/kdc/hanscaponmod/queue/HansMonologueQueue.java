/*
 * Plays monologues on the client, one line at a time. playMonologue loads the lines for one Hans
 * unless another monologue is already playing. Each tick call counts up and, every
 * TICKS_BETWEEN_LINES calls, sends the next line as a system message to the player who spawned
 * that Hans. The message is prefixed with the speaker's name in Korean or English, depending on
 * the selected language. When the lines run out, the game time is recorded, and shouldPlayBanter
 * uses it to allow banter only after a quiet period.
 */
package dev.kdc.hanscaponmod.queue;

import dev.kdc.hanscaponmod.dialogue.HansMonologue;
import dev.kdc.hanscaponmod.dialogue.MonologueLine;
import dev.kdc.hanscaponmod.entity.HansCaponEntity;

import java.util.LinkedList;
import java.util.Queue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class HansMonologueQueue {
    private static HansCaponEntity currentHans = null;
    private static final Queue<MonologueLine> pendingLines = new LinkedList<>();
    private static int tickCounter = 0;
    /**
     * 60 ticks.
     */
    private static final int TICKS_BETWEEN_LINES = 2 * 30; // 3초 간격
    private static long lastMonologueTriggerTime = -1;

    public static void playMonologue(HansCaponEntity hans, HansMonologue monologue) {
        if (isPlaying()) return; // 최신 모놀로그는 버림
        pendingLines.clear();
        pendingLines.addAll(monologue.lines);
        // Starting the counter at the threshold makes the next tick reach 61 >= 60, so the first
        // line appears right away instead of after a full interval.
        tickCounter = TICKS_BETWEEN_LINES;
        currentHans = hans;
    }

    public static void tick() {
        // When idle, tick returns before touching the counter.
        if (pendingLines.isEmpty() || currentHans == null) return;
        tickCounter++;
        if (tickCounter < TICKS_BETWEEN_LINES) return;

        tickCounter = 0;
        MonologueLine line = pendingLines.poll();
        if (line != null) {
            ClientLevel level = Minecraft.getInstance().level;
            if (null != level) {
                // Hans를 생성한 플레이어 찾기
                AbstractClientPlayer player = level.players().stream()
                    .filter(p -> p.getUUID().equals(currentHans.getSpawnedByPlayer()))
                    .findFirst()
                    .orElse(null);
                // If the spawning player is not among the loaded players, the line is consumed
                // without being shown and playback continues.
                if (player != null) {
                    // 거리 체크
                    double maxDistance = 20.0;
                    // Compares squared distances against 20*20 = 400, which avoids a square root.
                    // Beyond 20 blocks, the rest of the monologue is dropped.
                    if (currentHans.distanceToSqr(player) <= maxDistance * maxDistance) {
                        String langCode = Minecraft.getInstance().getLanguageManager().getSelected();
                        // Speaker names are matched in lowercase, and any speaker other than henry
                        // gets the Hans prefix.
                        String prefix = switch(line.speaker.toLowerCase()) {
                            case "henry" -> langCode.equals("ko_kr") ? ("<헨리(" + player.getName().getString() + ")> ") : ("<Henry(" + player.getName().getString() + ")> ");
                            default -> langCode.equals("ko_kr") ? "<한스 케이폰> " : "<Hans Capon> ";
                        };
                        player.sendSystemMessage(Component.literal(prefix + line.text));
                    }
                    else {
                        pendingLines.clear();
                        currentHans = null;
                    }
                }
            }
            // This is reached both after the final line and after a distance abort, so both cases
            // record the trigger time.
            if (pendingLines.isEmpty()) {
                // 모놀로그 끝
                lastMonologueTriggerTime = Minecraft.getInstance().level.getGameTime();
                currentHans = null;
            }
        }
        else {
            // 이론상 도달할 수 없음
            pendingLines.clear();
            currentHans = null;
        }
    }

    /**
     * Starts the banter cooldown without playing a monologue.
     */
    public static void setLastMonologueTriggerTimeToNow(Level level) {
        lastMonologueTriggerTime = level.getGameTime();
    }

    public static boolean shouldPlayBanter() {
        // After a distance abort, currentHans is null and pendingLines is empty, so this condition
        // passes.
        if (isPlaying() || currentHans != null) return false;
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return false;
        // The threshold is 12000 - 3600 = 8400 ticks and must be strictly exceeded. While
        // lastMonologueTriggerTime is still -1 (or 0), banter is never allowed.
        long now = level.getGameTime();
        // 마지막 모놀로그 후 8400틱(7분)이 지나면 드립 재생 가능
        return lastMonologueTriggerTime > 0 && (now - lastMonologueTriggerTime) > (12000 - 3600);
    }

    public static boolean isPlaying() {
        return !pendingLines.isEmpty();
    }
}
