// Plain stand-in of the game's CompoundContainer, there only so the mod runs here.
package net.minecraft.world;

/** Two containers seen as one, as a double chest is (none is made here: the stand-in has no double chests). */
public class CompoundContainer {
    private final Container first;
    private final Container second;

    public CompoundContainer(Container first, Container second) {
        this.first = first;
        this.second = second;
    }

    public boolean contains(Container container) {
        return first == container || second == container;
    }
}
