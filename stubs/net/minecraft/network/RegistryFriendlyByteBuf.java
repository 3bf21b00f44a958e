// Stand-in for Minecraft 1.21.10's RegistryFriendlyByteBuf: a byte buffer that packets are written to.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;

public class RegistryFriendlyByteBuf {
    private final Deque<Byte> bytes = new ArrayDeque<>();

    public void writeBoolean(boolean value) { bytes.add((byte) (value ? 1 : 0)); }

    public boolean readBoolean() { return bytes.remove() != 0; }
}
