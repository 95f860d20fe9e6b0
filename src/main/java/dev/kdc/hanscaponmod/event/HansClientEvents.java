package dev.kdc.hanscaponmod.event;

import dev.kdc.hanscaponmod.queue.HansClientSyncQueue;
import dev.kdc.hanscaponmod.queue.HansMonologueQueue;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Drives the client-side queues once per client tick, after the tick has run. Pending sync updates
 * are applied first, and then the monologue queue advances.
 */
@EventBusSubscriber(modid = "hanscaponmod", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.GAME)
public class HansClientEvents {
    
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // Only tick when in game
        if (Minecraft.getInstance().level != null) {
            HansClientSyncQueue.tryApplyAll();
            HansMonologueQueue.tick();
        }
    }
}
