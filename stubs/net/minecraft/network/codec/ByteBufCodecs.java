// Stand-in for Minecraft 1.21.10's ByteBufCodecs: the boolean codec.
package net.minecraft.network.codec;

import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ByteBufCodecs {
    private ByteBufCodecs() {}

    /**
     * Bound to RegistryFriendlyByteBuf here, while Minecraft's BOOL works on any ByteBuf.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Boolean> BOOL = new StreamCodec<>() {
        @Override public Boolean decode(RegistryFriendlyByteBuf buffer) { return buffer.readBoolean(); }
        @Override public void encode(RegistryFriendlyByteBuf buffer, Boolean value) { buffer.writeBoolean(value); }
    };
}
