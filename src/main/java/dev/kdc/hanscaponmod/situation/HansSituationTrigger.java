package dev.kdc.hanscaponmod.situation;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;

/**
 * 간섭 이벤트를 위한 트리거 인터페이스입니다.
 * 특정 상황이 충족되었는지를 판단하고, 적절한 독백을 선택합니다.
 */
public interface HansSituationTrigger {
    /**
     * 특정 엔티티가 현재 상황에서 트리거되었는지를 판단합니다.
     *
     * @param hans Hans 엔티티
     * @return true라면 해당 상황이 발생한 것으로 판단
     */
    boolean shouldTrigger(HansCaponEntity hans);

    /**
     * 트리거가 발생한 경우, 어떤 독백을 출력할지를 반환합니다.
     *
     * @param hans Hans 엔티티
     * @return 독백 ID
     */
    String getMonologueId(HansCaponEntity hans);
}
