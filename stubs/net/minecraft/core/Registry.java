// Stand-in for Minecraft 1.21.10's Registry: ids to values, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();

    /**
     * A duplicate id or value silently overwrites here, where Minecraft's registry throws.
     */
    public <V extends T> V register(ResourceLocation id, V value) {
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public Optional<Holder.Reference<T>> get(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id)).map(Holder.Reference::new);
    }

    public ResourceLocation getKey(T value) { return byValue.get(value); }

    public Set<ResourceLocation> keySet() { return byId.keySet(); }
}
