/*
 * Client-to-server request that switches a Hans entity between its states. The requested name is
 * upper-cased and mapped to a new IdleState or AdventureState. "PREVIOUS" is first resolved
 * through the current state's getShouldSaveName. For a direct request, entering Adventure resets
 * the monologue timer in HansMonologueQueue, and entering Idle resets the cooldown of every
 * StayNearHomeGoal on the entity. A PREVIOUS request leaves both timers as they are, and the new
 * state is applied last through setState.
 */
package dev.kdc.hanscaponmod.network;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.entity.goal.StayNearHomeGoal;
import dev.kdc.hanscaponmod.entity.state.AdventureState;
import dev.kdc.hanscaponmod.entity.state.HansState;
import dev.kdc.hanscaponmod.entity.state.IdleState;
import dev.kdc.hanscaponmod.queue.HansMonologueQueue;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record HansStateChangePacket(int entityId, String stateName) implements CustomPacketPayload {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("hanscaponmod", "state_change");
    public static final CustomPacketPayload.Type<HansStateChangePacket> TYPE = new CustomPacketPayload.Type<>(ID);

    public static final StreamCodec<FriendlyByteBuf, HansStateChangePacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> encode(buf, pkt),
            buf -> decode(buf)
    );

    private static void encode(FriendlyByteBuf buf, HansStateChangePacket pkt) {
        buf.writeVarInt(pkt.entityId);
        buf.writeUtf(pkt.stateName);
    }

    private static HansStateChangePacket decode(FriendlyByteBuf buf) {
        return new HansStateChangePacket(buf.readVarInt(), buf.readUtf());
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(HansStateChangePacket pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) ctx.player();
            Level level = player.level();
            Entity entity = level.getEntity(pkt.entityId);
            if (entity instanceof HansCaponEntity hans) {
                // Matching ignores case: "adventure" and "Adventure" both become "ADVENTURE".
                String newStateName = pkt.stateName.toUpperCase();

                if(pkt.stateName.toUpperCase().equals("PREVIOUS")) {
                    // The saved name is upper-cased as well, so it goes through the same switch as
                    // a direct request.
                    newStateName = hans.getCurrentState().getShouldSaveName().toUpperCase();
                }

                HansState newState = switch(newStateName) {
                    case "IDLE" -> new IdleState();
                    case "ADVENTURE" -> new AdventureState();
                    // Any name that is not recognised, including a saved name, falls back to a new
                    // IdleState rather than failing.
                    default -> new IdleState();
                };

                // 요청된 상태가 PREVIOUS가 아니면 쿨타임 기준 시각을 지금으로 갱신
                if(!pkt.stateName.toUpperCase().equals("PREVIOUS")){
                    // For example, a request for "adventure" resets the monologue time, but
                    // "previous" that resolves to ADVENTURE does not.
                    if (newState instanceof AdventureState) {
                        HansMonologueQueue.setLastMonologueTriggerTimeToNow(level);
                    }
                    if(newState instanceof IdleState) {
                        // The goal list is scanned by type, because no StayNearHomeGoal reference
                        // is held here.
                        for (WrappedGoal wrappedGoal : hans.goalSelector.getAvailableGoals()) {
                            Goal goal = wrappedGoal.getGoal();
                            if (goal instanceof StayNearHomeGoal stayNearHomeGoal) {
                                stayNearHomeGoal.setLastCoolTimeToNow();
                            }
                        }
                    }
                }

                // The state is set only after the cooldown updates above have run.
                hans.setState(newState);
            }
        });
    }
}
