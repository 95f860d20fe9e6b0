// Plain stand-in of NeoForge's IPayloadContext, there only so the mod runs here.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The receiving side's player. */
    Player player();

    /** Runs the task on the receiving side's main thread (here: at once). */
    void enqueueWork(Runnable task);
}
