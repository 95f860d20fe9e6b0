/*
 * Buffers client-side state and hunger updates per entity id until that Hans entity exists on the
 * client. Unlike a list, the map keeps only the newest value of each kind per entity, so a later
 * queueState replaces an earlier pending state. tryApplyAll applies a merged record and removes it
 * once the entity resolves.
 */
package dev.kdc.hanscaponmod.queue;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

public class HansClientSyncQueue {
    private static final Map<Integer, HansClientSyncData> pendingMap = new HashMap<>();

    public static void queueState(int entityId, String stateName) {
        // computeIfAbsent creates the record on the first update for an id. The two fields are set
        // independently, so queueing hunger keeps any pending state.
        pendingMap
            .computeIfAbsent(entityId, id -> new HansClientSyncData())
            .pendingState = stateName;
    }

    public static void queueHunger(int entityId, int hunger) {
        pendingMap
            .computeIfAbsent(entityId, id -> new HansClientSyncData())
            .pendingHunger = hunger;
    }

    public static void tryApplyAll() {
        ClientLevel level = Minecraft.getInstance().level;
        // Nothing is applied or discarded while no client level is loaded.
        if (level == null) return;

        Iterator<Map.Entry<Integer, HansClientSyncData>> iter = pendingMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, HansClientSyncData> entry = iter.next();
            int entityId = entry.getKey();
            HansClientSyncData data = entry.getValue();

            Entity entity = level.getEntity(entityId);
            if (entity instanceof HansCaponEntity hans) {
                data.applyTo(hans);
                // Removal goes through the iterator, which avoids a
                // ConcurrentModificationException while walking the map.
                iter.remove();
            }
        }
    }
}
