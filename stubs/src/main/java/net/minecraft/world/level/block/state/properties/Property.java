// Plain stand-in of the game's Property, there only so the mod runs here.
package net.minecraft.world.level.block.state.properties;

/** A named block-state property. */
public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    /** The value written as text by toString, or null. */
    public abstract T parse(String text);

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
