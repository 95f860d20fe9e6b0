/*
 * Gives a mob ground navigation whose path finder uses HansNodeEvaluator with door opening and
 * passing enabled, so planned routes may lead through doors.
 */
package dev.kdc.hanscaponmod.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathFinder;

public class HansPathNavigation extends GroundPathNavigation {

    public HansPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected PathFinder createPathFinder(int maxVisitedNodes) {
        HansNodeEvaluator nodeEvaluator = new HansNodeEvaluator();
        nodeEvaluator.setCanOpenDoors(true);
        nodeEvaluator.setCanPassDoors(true);
        // The evaluator goes into the inherited nodeEvaluator field before the PathFinder is
        // built, so both use the same instance.
        this.nodeEvaluator = nodeEvaluator;
        return new PathFinder(this.nodeEvaluator, maxVisitedNodes);
    }
}
