// Plain stand-in of the game's ServerLevelAccessor, there only so the mod runs here.
package net.minecraft.world.level;

public interface ServerLevelAccessor {
}
