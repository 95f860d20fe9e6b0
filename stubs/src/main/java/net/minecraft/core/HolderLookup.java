// Plain stand-in of the game's HolderLookup, there only so the mod runs here.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
