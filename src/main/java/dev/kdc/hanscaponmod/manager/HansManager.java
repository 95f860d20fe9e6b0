/*
 * Finds a Hans entity by searching a box spanning x and z from -30,000,000 to 30,000,000 and y
 * from -64 to 320. It returns the first match, or null when none is loaded.
 */
package dev.kdc.hanscaponmod.manager;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;

import java.util.List;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class HansManager {
    public static HansCaponEntity findHansOnLevel(Level serverLevel) {
       
        List<HansCaponEntity> hansList = serverLevel.getEntitiesOfClass(
            HansCaponEntity.class,
            new AABB(-30000000, -64, -30000000, 30000000, 320, 30000000)
        );
        if (hansList.isEmpty()) {
            return null;
        } else {
            return hansList.get(0);
        }
    }
}
