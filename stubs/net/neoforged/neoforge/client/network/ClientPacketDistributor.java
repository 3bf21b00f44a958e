// Stand-in for NeoForge 21.10's ClientPacketDistributor: sends a payload to the integrated server.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.main.Main;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {}

    /** The payload reaches the handler registered for its type, from the server's player. */
    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.receive(payload, new IPayloadContext() {
            @Override public Player player() { return Main.serverPlayer(); }
            // Runs at once here; NeoForge hands it to the server thread.
            @Override public void enqueueWork(Runnable work) { work.run(); }
        });
    }
}
