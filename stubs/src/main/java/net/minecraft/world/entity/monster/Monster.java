// Plain stand-in of the game's Monster, there only so the mod runs here.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** A hostile mob; it has no goals of its own here and is aggressive while it has a target. */
public abstract class Monster extends Mob {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public boolean isAggressive() {
        return getTarget() != null;
    }
}
