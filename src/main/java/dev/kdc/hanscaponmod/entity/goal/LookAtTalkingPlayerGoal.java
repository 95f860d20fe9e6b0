/*
 * While the entity is in the talking state and has a spawning player recorded, this goal turns its
 * gaze toward the player found by getNearbyHenry. The LOOK flag stops other look goals from
 * overriding that gaze.
 */
package dev.kdc.hanscaponmod.entity.goal;

import dev.kdc.hanscaponmod.config.HansConstants;
import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.entity.state.TalkingState;
import dev.kdc.hanscaponmod.util.NearByUtil;

import java.util.EnumSet;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.goal.Goal;

public class LookAtTalkingPlayerGoal extends Goal {
    private final HansCaponEntity entity;

    public LookAtTalkingPlayerGoal(HansCaponEntity entity) {
        this.entity = entity;
        this.setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        boolean isTalking = entity.getState() instanceof TalkingState;
        // canUse only checks that a spawning player is recorded. tick finds the player to look at
        // separately, by searching within FOLLOW_PLAYER_RADIUS.
        boolean isHasPlayer = entity.getSpawnedByPlayer() != null;

        return isTalking && isHasPlayer;
    }

    @Override
    public void start() {

    }

    @Override
    public void tick() {
        ServerPlayer henry = NearByUtil.getNearbyHenry(entity, HansConstants.FOLLOW_PLAYER_RADIUS);

        if (henry != null && henry.isAlive()) {
            entity.getLookControl().setLookAt(henry, 30.0f, 30.0f);
        }
    }
}
