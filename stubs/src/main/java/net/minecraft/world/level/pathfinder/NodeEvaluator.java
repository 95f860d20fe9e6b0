// Plain stand-in of the game's NodeEvaluator, there only so the mod runs here.
package net.minecraft.world.level.pathfinder;

/** What a walker may pass; here only the door flags are kept. */
public abstract class NodeEvaluator {
    protected boolean canOpenDoors;
    protected boolean canPassDoors;

    public void setCanOpenDoors(boolean canOpenDoors) {
        this.canOpenDoors = canOpenDoors;
    }

    public void setCanPassDoors(boolean canPassDoors) {
        this.canPassDoors = canPassDoors;
    }
}
