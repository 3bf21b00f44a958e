// Stand-in for Minecraft 1.21.10's Items: the few plain items that the stand-in world uses.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    private Items() {}

    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", new Item(1561, 8f));
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item(0, 1f));
    public static final Item COD = register("cod", new Item(0, 1f));

    private static Item register(String name, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), item);
    }
}
