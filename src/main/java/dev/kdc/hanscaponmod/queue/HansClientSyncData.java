/*
 * Holds the latest unapplied state and hunger values for one entity, where null means nothing is
 * pending. applyTo pushes each non-null value to the entity but does not clear the fields.
 */
package dev.kdc.hanscaponmod.queue;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;

import javax.annotation.Nullable;

public class HansClientSyncData {
    @Nullable public String pendingState = null;
    @Nullable public Integer pendingHunger = null;

    public void applyTo(HansCaponEntity hans) {
        if (pendingState != null) {
            hans.setClientState(pendingState);
        }
        if (pendingHunger != null) {
            hans.getHunger().setClientHunger(pendingHunger);
        }
    }

    public boolean isEmpty() {
        return pendingState == null && pendingHunger == null;
    }
}
