// Plain stand-in of the game's TargetingConditions, there only so the mod runs here.
package net.minecraft.world.entity.ai.targeting;

import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;

/** Which entities count as targets: alive, not the attacker, and for combat attackable. */
public class TargetingConditions {
    private final boolean combat;

    private TargetingConditions(boolean combat) {
        this.combat = combat;
    }

    public static TargetingConditions forCombat() {
        return new TargetingConditions(true);
    }

    public boolean test(@Nullable LivingEntity attacker, LivingEntity target) {
        if (attacker == target || !target.isAlive()) {
            return false;
        }
        return !combat || (target.canBeSeenAsEnemy() && target.isAttackable());
    }
}
