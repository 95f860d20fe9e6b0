// Plain stand-in of the game's ClientLevel, there only so the mod runs here. It mirrors the
// server level's entities and time.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    @Override
    public List<AbstractClientPlayer> players() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (e instanceof AbstractClientPlayer p && !p.isRemoved()) {
                players.add(p);
            }
        }
        return players;
    }

    /**
     * Brings the copy up to date with the server level: each new server entity gets a copy of the
     * same type, id and UUID, state is copied, and copies of removed entities go.
     */
    public void mirror(Level server) {
        // The game's ClientLevel has no such method; it learns of entities, time and state from
        // packets the server sends, not by reading the server level.
        setGameTime(server.getGameTime());
        setDayTime(server.getDayTime());
        Map<Integer, Entity> live = new LinkedHashMap<>();
        for (Entity e : server.getAllEntities()) {
            if (!e.isRemoved()) {
                live.put(e.getId(), e);
            }
        }
        for (Entity copy : getAllEntities()) {
            Entity original = live.get(copy.getId());
            if (original == null || original.getType() != copy.getType()) {
                copy.discard();
            }
        }
        for (Entity original : live.values()) {
            Entity copy = getEntity(original.getId());
            if (copy == null) {
                copy = original instanceof Player p
                        ? new RemotePlayer(this, p.getName().getString(), p.getUUID())
                        : original.getType().create(this);
                if (copy == null) {
                    continue;
                }
                copy.setId(original.getId());
                copy.setUUID(original.getUUID());
                addFreshEntity(copy);
            }
            copyState(original, copy);
        }
    }

    private static void copyState(Entity from, Entity to) {
        to.setPos(from.getX(), from.getY(), from.getZ());
        to.setYRot(from.getYRot());
        to.setXRot(from.getXRot());
        to.setPose(from.getPose());
        to.setCustomName(from.getCustomName());
        if (from instanceof LivingEntity f && to instanceof LivingEntity t) {
            t.setHealth(f.getHealth());
            t.setItemSlot(EquipmentSlot.MAINHAND, f.getMainHandItem().copy());
            t.setItemSlot(EquipmentSlot.OFFHAND, f.getOffhandItem().copy());
            t.swinging = f.swinging;
            t.swingTime = f.swingTime;
            t.yBodyRot = f.yBodyRot;
            t.yHeadRot = f.yHeadRot;
            if (!f.isUsingItem()) {
                t.stopUsingItem();
            } else if (!t.isUsingItem()) {
                t.startUsingItem(f.getUsedItemHand());
            }
        }
    }
}
