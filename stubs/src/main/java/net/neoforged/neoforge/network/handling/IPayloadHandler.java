// Plain stand-in of NeoForge's IPayloadHandler, there only so the mod runs here.
package net.neoforged.neoforge.network.handling;

@FunctionalInterface
public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
