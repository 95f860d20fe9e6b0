/*
 * Moves the existing Hans to the block the player clicks by replacing him with a copy. The server
 * finds Hans with HansManager and rejects the use if none is loaded or if he records a different
 * spawning player. It then ends his item use and sleep and keeps the name of his current state.
 * ChunkLoaderUtil.loadAndRun readies Hans's chunk before the callback serialises him. The callback
 * builds a new entity from that data at the target, restores state and hunger, adds it and
 * discards the old one.
 */
package dev.kdc.hanscaponmod.item;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.entity.ModEntities;
import dev.kdc.hanscaponmod.entity.state.AdventureState;
import dev.kdc.hanscaponmod.entity.state.IdleState;
import dev.kdc.hanscaponmod.manager.HansManager;
import dev.kdc.hanscaponmod.util.ChunkLoaderUtil;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class HansCaponTeleportItem extends Item {

    public HansCaponTeleportItem(Item.Properties props) {
        super(props);
    }

    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        if (level instanceof ServerLevel serverLevel) {
            HansCaponEntity hans = HansManager.findHansOnLevel(level);
            if (hans == null) {
                if (context.getPlayer() != null) {
                    String langCode = ((ServerPlayer) context.getPlayer()).clientInformation().language();
                    if(langCode.equals("ko_kr"))
                    {
                        context.getPlayer().sendSystemMessage(Component.literal("한스가 근처에 없습니다."));                
                    }
                    else
                    {
                        context.getPlayer().sendSystemMessage(Component.literal("Hans is not nearby."));
                    }
                    
                }
                return InteractionResult.FAIL;
            }
            // Ownership is enforced only when both the player and the recorded spawner exist, so a
            // Hans with no recorded spawner answers to anyone.
            if (context.getPlayer() != null && hans.getSpawnedByPlayer() != null) {
                if (!hans.getSpawnedByPlayer().equals(context.getPlayer().getUUID())) {
                    String langCode = ((ServerPlayer) context.getPlayer()).clientInformation().language();
                    if(langCode.equals("ko_kr"))
                    {
                        context.getPlayer().sendSystemMessage(Component.literal("당신은 헨리가 아닙니다."));                        
                    }
                    else
                    {
                        context.getPlayer().sendSystemMessage(Component.literal("You are not Henry."));
                    }

                    return InteractionResult.FAIL;
                }
            }
            // Read before the callback; the copy's state is chosen from this name in the switch
            // below, not taken from its loaded tag.
            String previousStateName = hans.getCurrentState().getShouldSaveName();
            hans.stopUsingItem();
            hans.stopSleeping();
            BlockPos hansCurrentPos = hans.blockPosition();

            ChunkLoaderUtil.loadAndRun(serverLevel, hansCurrentPos, () -> {
                // The target is the block above the clicked one, and the copy is centred by adding
                // 0.5 to x and z. For a click on (10, 64, -3), Hans lands at (10.5, 65, -2.5).
                BlockPos teleportPos = context.getClickedPos().above();
                CompoundTag saved = new CompoundTag();
                hans.saveWithoutId(saved);

                HansCaponEntity newHans = ModEntities.HANSCAPON_NPC.get().create(serverLevel);
                if (newHans != null) {
                    newHans.load(saved);
                    // A fresh UUID keeps the copy from sharing an id with the old entity, which
                    // stays in the level until discard runs after addFreshEntity.
                    newHans.setUUID(UUID.randomUUID());
                    newHans.setPos(teleportPos.getX() + 0.5, teleportPos.getY(), teleportPos.getZ() + 0.5);
                    newHans.setPersistenceRequired();
                    // Only idle and adventure carry over; any other state name restarts the copy
                    // in IdleState.
                    switch (previousStateName) {
                        case "idle" -> newHans.setState(new IdleState());
                        case "adventure" -> newHans.setState(new AdventureState());
                        default -> newHans.setState(new IdleState());
                    }
                    // Hunger is copied explicitly from the old entity onto the copy.
                    newHans.getHunger().setHunger(hans.getHunger().getHunger(), newHans);
                    serverLevel.addFreshEntity(newHans);
                    hans.discard();
                }

                if (context.getPlayer() != null) {
                    String langCode = ((ServerPlayer) context.getPlayer()).clientInformation().language();
                    if(langCode.equals("ko_kr"))
                    {
                        context.getPlayer().sendSystemMessage(Component.literal("한스를 부릅니다!"));
                    }
                    else
                    {
                        context.getPlayer().sendSystemMessage(Component.literal("You call out to Hans!"));
                    }
                    
                }
            });
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.SUCCESS;
    }

}
