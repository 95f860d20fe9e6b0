// Plain stand-in of the game's FluidState, there only so the mod runs here.
package net.minecraft.world.level.material;

/** Water or nothing. */
public class FluidState {
    public static final FluidState EMPTY = new FluidState(false);
    public static final FluidState WATER = new FluidState(true);

    private final boolean water;

    private FluidState(boolean water) {
        this.water = water;
    }

    public boolean isEmpty() {
        return !water;
    }
}
