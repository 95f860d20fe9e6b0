package dev.kdc.hanscaponmod.entity.transition;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.entity.state.HansState;

/**
 * 全域觸發器接口
 * 定義一種規則，滿足條件時強制中斷當前行為並切換狀態 (例如：敵對怪物出現)
 */
public interface HansGlobalTransition {
    
    /**
     * 檢查是否應該觸發此轉換
     * @param entity 實體
     * @param currentState 當前狀態
     * @return 如果應該觸發則返回 true
     */
    boolean shouldTrigger(HansCaponEntity entity, HansState currentState);
    
    /**
     * 獲取目標狀態 (若此轉換適用)
     * @return 目標狀態，可能為 null (表示還原狀態或由具體類型決定)
     */
    HansState getTargetState();
}
