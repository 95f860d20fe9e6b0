/*
 * Contract for each entity state: enter, tick and exit hooks, a name and a name to save.
 */
package dev.kdc.hanscaponmod.entity.state;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;

public interface HansState {
    void enter(HansCaponEntity hans);

    void tick(HansCaponEntity hans);

    void exit(HansCaponEntity hans);

    String getName(); // 現在持ってるステートを返す

    String getShouldSaveName();
}
