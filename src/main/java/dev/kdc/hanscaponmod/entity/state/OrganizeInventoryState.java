/*
 * Stops navigation and switches AI on when entered. Its tick and exit do nothing, and it saves
 * under its own name rather than deferring to a previous state.
 */
package dev.kdc.hanscaponmod.entity.state;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;

public class OrganizeInventoryState implements HansState {
    @Override
    public String getName() {
        return "organizeinventory";
    }

    @Override
    public String getShouldSaveName() {
        return "organizeinventory";
    }

    @Override
    public void enter(HansCaponEntity hans) {
        hans.getNavigation().stop(); // 一旦止まって落ち着け
        hans.setNoAi(false); // AIはオン
    }

    @Override
    public void tick(HansCaponEntity hans) {
        // nop
    }

    @Override
    public void exit(HansCaponEntity hans) {
    }
}
