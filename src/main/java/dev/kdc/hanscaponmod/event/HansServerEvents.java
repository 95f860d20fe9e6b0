package dev.kdc.hanscaponmod.event;

import dev.kdc.hanscaponmod.config.HansConstants;
import dev.kdc.hanscaponmod.dialogue.HansMonologue;
import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.item.ModItems;
import dev.kdc.hanscaponmod.manager.HansMonologueManager;
import dev.kdc.hanscaponmod.manager.HansRespawnManager;
import dev.kdc.hanscaponmod.network.HansHungerUpdatePacket;
import dev.kdc.hanscaponmod.network.HansStateSyncPacket;
import dev.kdc.hanscaponmod.queue.HansMonologueQueue;
import dev.kdc.hanscaponmod.util.ChunkLoaderUtil;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Handles server-side game events for Hans. Each server tick advances the respawn manager and the
 * chunk loader for the overworld. A player logging in gets a capon spawn egg once, tracked by a
 * flag in persistent data, and receives the state and hunger of each nearby Hans so their client
 * starts in sync. A player's death makes each nearby Hans in adventure state record it in memory
 * and possibly play a "henry_dies" monologue.
 */
@EventBusSubscriber(modid = "hanscaponmod", bus = EventBusSubscriber.Bus.GAME)
public class HansServerEvents {

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        if (server != null) {
            // Both managers are given only the overworld; no other dimension is passed to them
            // from here.
            ServerLevel overworld = server.getLevel(Level.OVERWORLD);
            if (overworld != null) {
                HansRespawnManager.tick(overworld);
                // 實體載入系統 Tick
                ChunkLoaderUtil.tick(overworld);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // 1. 檢查是否初次加入
        CompoundTag persistentData = player.getPersistentData();
        CompoundTag data;
        // The flag lives in a "PlayerPersisted" sub-tag, which is created when it is missing so
        // the code below always has a compound to read and write.
        if (!persistentData.contains("PlayerPersisted")) {
            data = new CompoundTag();
            persistentData.put("PlayerPersisted", data);
        } else {
            data = persistentData.getCompound("PlayerPersisted");
        }

        // A missing key reads as false, so a first-time player gets the egg; the flag is set at
        // the same moment, so later logins skip this block.
        if (!data.getBoolean("hasReceivedCaponEgg")) {
            data.putBoolean("hasReceivedCaponEgg", true);
            ItemStack egg = new ItemStack(ModItems.CAPON_SPAWNEGG.get());
            // When the inventory cannot take the egg, it is dropped at the player rather than
            // discarded.
            if (!player.getInventory().add(egg)) {
                player.drop(egg, false);
            }
        }

        // 2. 同步 Hans 狀態給加入的玩家
        ServerLevel level = player.serverLevel();
        // Scan entities within 64 blocks
        for (HansCaponEntity entity : level.getEntitiesOfClass(HansCaponEntity.class, player.getBoundingBox().inflate(64))) {
            // The inflated box is a cube reaching 64 blocks out on each axis, not a sphere; each
            // Hans found sends one state packet and one hunger packet, and both go only to the
            // joining player.
            HansStateSyncPacket packet = new HansStateSyncPacket(entity.getId(), entity.getCurrentState().getName());
            PacketDistributor.sendToPlayer(player, packet);
            
            // Also sync Hunger
            HansHungerUpdatePacket hungerPacket = new HansHungerUpdatePacket(entity.getId(), entity.getHunger().getHunger());
            PacketDistributor.sendToPlayer(player, hungerPacket);
        }
    }

    /**
     * 監聽生物死亡事件，若其為 ServerPlayer，則通知附近的 Hans 更新記憶。
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        Level level = player.level();
        if (level.isClientSide()) {
            return;
        }

        // 搜尋死亡地點 15 格內的所有 Hans
        List<HansCaponEntity> nearbyHansList = level.getEntitiesOfClass(
            HansCaponEntity.class, 
            player.getBoundingBox().inflate(HansConstants.PLAYER_DIED_DETECTION_RADIUS)
        );

        // Only a Hans whose state reports the save name "adventure" reacts; in any other state the
        // death is ignored.
        for (HansCaponEntity hans : nearbyHansList) {
            // 僅在 AdventureState 時觸發「亨利死亡」相關邏輯
            if ("adventure".equals(hans.getState().getShouldSaveName())) {
                // 1. 更新記憶
                hans.getMemory().henryDies();
                
                // 2. 觸發獨白
                HansMonologue monologue = HansMonologueManager
                    .getRandomMonologue("henry_dies");
                // When no monologue comes back, the memory update above still stands and nothing
                // is queued.
                if (monologue != null) {
                    HansMonologueQueue.playMonologue(hans, monologue);
                }
            }
        }
    }
}
