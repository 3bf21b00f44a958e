// Stand-in for Minecraft 1.21.10's ServerPlayer: the integrated server's side of the player.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);

    public ServerPlayer(ServerLevel level, UUID uuid, Inventory inventory, double x, double y, double z) {
        super(level, uuid, inventory, x, y, z);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level; }
}
