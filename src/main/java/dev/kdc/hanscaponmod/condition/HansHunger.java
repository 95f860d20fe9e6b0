package dev.kdc.hanscaponmod.condition;

import dev.kdc.hanscaponmod.config.HansConstants;
import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.network.HansHungerUpdatePacket;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public class HansHunger {
    private static final int MAX_HUNGER = 20;
    private static final int MIN_HUNGER = 0;
    private int hunger = MAX_HUNGER; // 시작 시 최대로 채워져있습니다.
    private boolean isEating = false;

    /**
     * 매 tick 호출. 확률적으로 배고픔 감소 및 회복 처리.
     * @param hans HansCaponEntity
     */
    public void tick(HansCaponEntity hans) {
        // Hunger drops by one only when the per-tick roll passes, and players are told only on a
        // change. At 0.0007 per tick, about one point is lost every 1430 ticks.
        if (hunger > 0 && shouldDecrease()) {
            hunger = Math.max(hunger - 1, MIN_HUNGER);
            sendHungerUpdate(hans);
        }
        // Healing needs hunger of 14 or more out of 20 and missing health. Each heal is its own
        // roll in maybeHeal, so hunger 14 and 15 heal even though isHungry is true.
        if (hunger >= 14 && hans.getHealth() < hans.getMaxHealth()) {
            maybeHeal(hans);
        }
    }

    /**
     * 매 tick 일정 확률로 배고픔 감소 여부를 결정
     * @return 배고픔이 감소해야 한다면 true.
     */
    private boolean shouldDecrease() {
        return Math.random() < HansConstants.HUNGER_DECREASE_RATE;
    }

    /**
     * 음식을 먹어 배고픔이 회복됩니다.
     * @param amount 회복량
     */
    public void eat(int amount, HansCaponEntity entity) {
        // amount is not checked, so a negative value lowers hunger with no floor at MIN_HUNGER.
        hunger = Math.min(hunger + amount, MAX_HUNGER);
        sendHungerUpdate(entity);
    }

    /**
     * 플레이어에게 한스의 배고픔 상태를 업데이트 시킵니다.
     */
    private void sendHungerUpdate(HansCaponEntity hans) {
        // The cast to ServerLevel below relies on this server-only check.
        if (!hans.level().isClientSide) {
            HansHungerUpdatePacket msg = new HansHungerUpdatePacket(hans.getId(), hunger);
            for (ServerPlayer p : ((ServerLevel) hans.level()).players()) {
                // Players 20 blocks or more away keep the old value until a later change is sent
                // while they are in range.
                if (hans.distanceTo(p) < 20.0f) { // 20블록 이내 플레이어에게만 전송
                    PacketDistributor.sendToPlayer(p, msg);
                }
            }
        }
    }

    private void maybeHeal(HansCaponEntity entity) {
        if (Math.random() < HansConstants.HEALTH_INCREASE_RATE) {
            entity.setHealth(Math.min(entity.getHealth() + 0.5f, entity.getMaxHealth()));
        }
    }

    /**
     * 클라이언트에서 배고픔 상태를 세팅하는 메서드.
     */
    public void setClientHunger(int value) {
        // Clamps to 0..20, so a value from a packet cannot push the bar outside its range.
        hunger = Math.max(MIN_HUNGER, Math.min(value, MAX_HUNGER));
    }

    public int getMaxHunger() {
        return MAX_HUNGER;
    }

    public int getHunger() {
        return hunger;
    }

    /**
     * 배고픔을 직접 세팅합니다.
     * @param value 새로운 배고픔 값
     */
    public void setHunger(int value, HansCaponEntity hans) {
        // Unlike setClientHunger, the value is stored unclamped.
        this.hunger = value;
        sendHungerUpdate(hans);
    }

    public boolean isHungry() {
        // 20 * 0.75 = 15, so hungry at 15 or below; isStarving uses 20 * 0.25 = 5.
        return hunger <= MAX_HUNGER * HansConstants.HUNGRY_RATE;
    }

    public boolean isStarving() {
        return hunger <= MAX_HUNGER * HansConstants.STARVE_RATE;
    }

    public void setIsEating(boolean isEating) {
        this.isEating = isEating;
    }

    public boolean getIsEating() {
        return this.isEating;
    }
}
