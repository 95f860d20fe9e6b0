// Plain stand-in of the game's ServerPlayer, there only so the mod runs here.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** A player on the server; its chat goes to the client through connection, when there is one. */
public class ServerPlayer extends Player {
    /** Null when no client is connected. */
    public Connection connection;
    private ClientInformation clientInformation;

    /** Picks up what the server kept of a player with this UUID. */
    public ServerPlayer(ServerLevel level, String name, UUID uuid) {
        super(EntityType.PLAYER, level, name, uuid);
        CompoundTag saved = level.getServer().getPlayerData(uuid);
        if (saved != null) {
            load(saved);
        }
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    /** The options set by updateOptions; until then the client's language when connected, else en_us. */
    public ClientInformation clientInformation() {
        if (clientInformation != null) {
            return clientInformation;
        }
        return connection != null ? new ClientInformation(Language.getSelected()) : ClientInformation.createDefault();
    }

    public void updateOptions(ClientInformation information) {
        clientInformation = information;
    }

    @Override
    public void sendSystemMessage(Component message) {
        if (connection != null && connection.chat != null) {
            connection.chat.accept(message);
        }
    }

    /** Brings the player back at the level's spawn with full health. */
    public void respawn() {
        dead = false;
        deathTime = 0;
        setHealth(getMaxHealth());
        BlockPos spawn = serverLevel().getSharedSpawnPos();
        setPos(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
        setDeltaMovement(Vec3.ZERO);
        setPose(Pose.STANDING);
    }
}
