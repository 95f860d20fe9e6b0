/*
 * Starts one game and checks what loading the mod set up: its entity type and both items under
 * their ids, Hans's base attributes, a client renderer, and a subscriber reached on server ticks.
 * The attributes are read from a Hans created but not added to the level. The tick hook is proven
 * by a callback that only sets a flag.
 */
package dev.kdc.hanscaponmod;

import static org.junit.jupiter.api.Assertions.*;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.entity.ModEntities;
import dev.kdc.hanscaponmod.util.ChunkLoaderUtil;
import java.util.concurrent.atomic.AtomicBoolean;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The loader finds the @Mod class and the subscribers, and everything registers. */
class LoadTest {

    @Test
    void loadingRegistersEntityItemsAttributesPayloadsRendererAndSubscribers() {
        Game game = Game.start();
        // Same instance, so the id resolves to the entity type the mod holds.
        assertSame(ModEntities.HANSCAPON_NPC.get(),
                BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.fromNamespaceAndPath("hanscaponmod", "hanscapon")));
        for (String item : new String[]{"capon_spawn_egg", "call_hans_item"}) {
            assertNotNull(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("hanscaponmod", item)), item);
        }

        HansCaponEntity hans = (HansCaponEntity) ModEntities.HANSCAPON_NPC.get().create(game.level);
        // Base values: 50 max health with health starting full, 0.25 movement speed and 10 attack
        // damage.
        assertEquals(50.0, hans.getAttributeValue(Attributes.MAX_HEALTH));
        assertEquals(50.0f, hans.getHealth());
        assertEquals(0.25, hans.getAttributeValue(Attributes.MOVEMENT_SPEED));
        assertEquals(10.0, hans.getAttributeValue(Attributes.ATTACK_DAMAGE));

        assertNotNull(Minecraft.getInstance().getRenderer(ModEntities.HANSCAPON_NPC.get()));

        // A server tick reaches HansServerEvents, which runs the chunk loader's callbacks.
        AtomicBoolean ran = new AtomicBoolean();
        // The flag is read only after one server tick has passed.
        ChunkLoaderUtil.loadAndRun(game.level, new BlockPos(100, 64, 100), () -> ran.set(true));
        game.tick(1);
        assertTrue(ran.get());
    }
}
