// Stand-in for NeoForge 21.10's IPayloadContext: who sent a payload, and the main thread's queue.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    void enqueueWork(Runnable work);
}
