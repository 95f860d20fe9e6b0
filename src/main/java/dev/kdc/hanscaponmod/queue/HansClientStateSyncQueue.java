/*
 * Buffers state-sync packets on the client until their target entity exists there. Packets that
 * arrive before the Hans entity has loaded are held, and each call to tryApplyAll applies and
 * drops those whose entity is now present. The rest wait for a later call.
 */
package dev.kdc.hanscaponmod.queue;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.network.HansStateSyncPacket;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

public class HansClientStateSyncQueue {
    /**
     * A static list shared across calls and not synchronized. Several packets for one entity are
     * all kept and applied in arrival order.
     */
    private static final List<HansStateSyncPacket> pending = new ArrayList<>();

    public static void queue(HansStateSyncPacket packet) {
        pending.add(packet);
    }

    public static void tryApplyAll() {
        ClientLevel level = Minecraft.getInstance().level;
        // With no client level loaded, every packet stays queued.
        if (level == null) return;

        Iterator<HansStateSyncPacket> iter = pending.iterator();
        while (iter.hasNext()) {
            HansStateSyncPacket packet = iter.next();
            Entity entity = level.getEntity(packet.entityId());
            // A packet whose id never resolves to a Hans entity is never removed.
            if (entity instanceof HansCaponEntity hans) {
                hans.setClientState(packet.stateName());
                iter.remove();
            }
        }
    }
}
