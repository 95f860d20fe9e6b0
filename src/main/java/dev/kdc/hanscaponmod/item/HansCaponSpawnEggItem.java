/*
 * Spawns the Hans entity from an egg, but refuses while the level's HansNBTData reports a pending
 * respawn. On the server it checks that record first and lets the vanilla egg logic place the
 * entity. It then finds the spawned Hans through HansManager and records the user's UUID on him.
 * Finally it fills both respawn tags, so hasPendingRespawn turns true and later egg uses fail the
 * same way. On the client the vanilla behaviour runs unchanged.
 */
package dev.kdc.hanscaponmod.item;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.manager.HansManager;
import dev.kdc.hanscaponmod.manager.HansNBTData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class HansCaponSpawnEggItem extends SpawnEggItem {

    public HansCaponSpawnEggItem(EntityType<? extends Mob> type, int primaryColor, int secondaryColor, Item.Properties props) {
        super(type, primaryColor, secondaryColor, props);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        if (level instanceof ServerLevel serverLevel) {
            HansNBTData data = HansNBTData.get(serverLevel);
            if (data.hasPendingRespawn()) {
                if (context.getPlayer() != null) {
                    // The cast holds because this branch runs only on a ServerLevel. The client's
                    // language code picks a Korean or English reply.
                    String langCode = ((ServerPlayer) context.getPlayer()).clientInformation().language();
                    if(langCode.equals("ko_kr"))
                    {
                        context.getPlayer().sendSystemMessage(Component.literal("이미 도련님을 불렀지.."));                        
                    }
                    else
                    {
                        context.getPlayer().sendSystemMessage(Component.literal("I've already called him..."));
                    }
                }
                return InteractionResult.FAIL;
            }
            
            // Vanilla spawning runs first; the follow-up runs only when it reports the action as
            // consumed.
            InteractionResult result = super.useOn(context);
            if(!level.isClientSide && result.consumesAction()) {
                HansCaponEntity hans = HansManager.findHansOnLevel(level);
                if (hans != null) {
                    // 엔티티 초기화
                    if(context.getPlayer() != null) {
                        hans.setSpawnedByPlayer(context.getPlayer().getUUID());
                        // 더미 Hans 데이터 설정
                        CompoundTag dummyData = new CompoundTag();
                        dummyData.putString("HansSpawned", "yes");
                        dummyData.putUUID("SpawnedBy", context.getPlayer().getUUID());
                        // Both tags become non-null here, which is exactly what hasPendingRespawn
                        // tests. setDirty makes the level storage write them out.
                        data.savedHansData = dummyData;
                        data.homePosTag = new CompoundTag();

                        data.setDirty();
                    }
                }
            }
            return result;
        }
        return super.useOn(context);
    }
}
