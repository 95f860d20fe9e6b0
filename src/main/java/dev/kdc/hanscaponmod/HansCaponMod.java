/*
 * Hooks the mod into NeoForge when it loads. The constructor hands the entity and item registries
 * to the mod event bus, then adds listeners for network payload registration and for the entity's
 * attributes. The nested client-only subscriber registers the entity's renderer.
 */
package dev.kdc.hanscaponmod;

import dev.kdc.hanscaponmod.client.HansCaponRenderer;
import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.entity.ModEntities;
import dev.kdc.hanscaponmod.item.ModItems;
import dev.kdc.hanscaponmod.network.HansPacketHandler;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

@Mod("hanscaponmod")
public class HansCaponMod {

    public HansCaponMod(IEventBus modEventBus) {
        ModEntities.register(modEventBus);
        ModItems.register(modEventBus);
        modEventBus.addListener(HansPacketHandler::register);
        modEventBus.addListener(HansCaponMod::registerAttributes);
    }

    private static void registerAttributes(EntityAttributeCreationEvent event) {
        // Binds the attribute set built by HansCaponEntity.createAttributes() to the mod's entity
        // type. The holder is read inside the event rather than in the constructor.
        event.put(ModEntities.HANSCAPON_NPC.get(), HansCaponEntity.createAttributes().build());
    }

    /**
     * Marked for the client dist only, so dedicated servers never load this renderer registration.
     */
    @EventBusSubscriber(modid = "hanscaponmod", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static class ClientModEvents {

        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(ModEntities.HANSCAPON_NPC.get(), HansCaponRenderer::new);
        }
    }
}
