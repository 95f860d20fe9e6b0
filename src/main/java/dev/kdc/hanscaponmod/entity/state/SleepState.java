/*
 * Stops navigation on entry and ends sleep through stopSleeping on exit. It does nothing while
 * ticking and saves under the name idle.
 */
package dev.kdc.hanscaponmod.entity.state;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;

public class SleepState implements HansState {

    @Override
    public String getName() {
        return "sleep";
    }

    @Override
    public String getShouldSaveName() {
        // sleep もセーブ状態としたくないので、デフォルトのidleへ
        return "idle";
    }

    @Override
    public void enter(HansCaponEntity hans) {
        // 移動を止める
        hans.getNavigation().stop();

    }

    @Override
    public void tick(HansCaponEntity hans) {
    }

    @Override
    public void exit(HansCaponEntity hans) {
        hans.stopSleeping();
    }
}
