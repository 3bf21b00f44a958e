/*
 * Client-to-server payload carrying one flag: the player's always-on vein-mining setting. The
 * codec writes it as a single boolean. The handler applies it to VeinMineManager on the server's
 * main thread.
 */
package flow.mine.mineflow;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record VeinAlwaysOnPacket(boolean enabled) implements CustomPacketPayload {

    /**
     * The id "mineflow:vein_always_on" must be identical on client and server to match the
     * registered type.
     */
    public static final CustomPacketPayload.Type<VeinAlwaysOnPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(MineFlow.MODID, "vein_always_on"));

    public static final StreamCodec<RegistryFriendlyByteBuf, VeinAlwaysOnPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, VeinAlwaysOnPacket::enabled,
                    VeinAlwaysOnPacket::new);

    @Override
    public CustomPacketPayload.Type<VeinAlwaysOnPacket> type() {
        return TYPE;
    }

    public static void handle(VeinAlwaysOnPacket packet, IPayloadContext ctx) {
        // Payload handlers run off the main thread, and enqueueWork defers the state change onto
        // it.
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer player) {
                VeinMineManager.setAlwaysOn(player, packet.enabled());
            }
        });
    }
}
