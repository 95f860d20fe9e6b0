// Plain stand-in of the game's WalkNodeEvaluator, there only so the mod runs here.
package net.minecraft.world.level.pathfinder;

public class WalkNodeEvaluator extends NodeEvaluator {
}
