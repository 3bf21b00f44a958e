// Stand-in for NeoForge 21.10's PayloadRegistrar: the payload types a mod handles, and their handlers.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<ResourceLocation, Registered<?>> TO_SERVER = new HashMap<>();

    private record Registered<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        @SuppressWarnings("unchecked")
        void receive(CustomPacketPayload payload, IPayloadContext context) {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
            codec.encode(buffer, (T) payload);
            handler.handle(codec.decode(buffer), context);
        }
    }

    /**
     * The version string is ignored and the same registrar is returned, unlike NeoForge, which
     * applies the version to the payloads registered through the registrar it returns.
     */
    public PayloadRegistrar versioned(String version) { return this; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_SERVER.put(type.id(), new Registered<>(codec, handler));
        return this;
    }

    /** Written through the payload's codec and read back, as a connection would. */
    public static void receive(CustomPacketPayload payload, IPayloadContext context) {
        Registered<?> registered = TO_SERVER.get(payload.type().id());
        if (registered == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        registered.receive(payload, context);
    }
}
