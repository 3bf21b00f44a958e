// Stand-in for NeoForge 21.10's IPayloadHandler: handles a received payload.
package net.neoforged.neoforge.network.handling;

@FunctionalInterface
public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
