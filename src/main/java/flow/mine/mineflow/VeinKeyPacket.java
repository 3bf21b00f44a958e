/*
 * Client-to-server payload sent whenever the vein key goes down or up. It carries the new state as
 * one boolean. On the server it updates VeinMineManager's per-player pressed flag for block-break
 * handling.
 */
package flow.mine.mineflow;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record VeinKeyPacket(boolean pressed) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<VeinKeyPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(MineFlow.MODID, "vein_key"));

    public static final StreamCodec<RegistryFriendlyByteBuf, VeinKeyPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, VeinKeyPacket::pressed,
                    VeinKeyPacket::new);

    @Override
    public CustomPacketPayload.Type<VeinKeyPacket> type() {
        return TYPE;
    }

    public static void handle(VeinKeyPacket packet, IPayloadContext ctx) {
        // Runs on the main server thread, so the flag never changes in the middle of a block-break
        // event.
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer player) {
                VeinMineManager.setPressed(player, packet.pressed());
            }
        });
    }
}
