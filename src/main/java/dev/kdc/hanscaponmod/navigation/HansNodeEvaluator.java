package dev.kdc.hanscaponmod.navigation;

import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

/**
 * Hans's walk node evaluator; HansPathNavigation sets its door flags.
 */
public class HansNodeEvaluator extends WalkNodeEvaluator {
}
