// Stand-in for Minecraft 1.21.10's Blocks: air, stone, dirt, chest and the ores that the mod names.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = register("air", 0f, false);
    public static final Block STONE = register("stone", 1.5f, true);
    public static final Block DIRT = register("dirt", 0.5f, false);
    public static final Block CHEST = register("chest", 2.5f, false);
    public static final Block COAL_ORE = register("coal_ore", 3f, true);
    public static final Block DEEPSLATE_COAL_ORE = register("deepslate_coal_ore", 4.5f, true);
    public static final Block IRON_ORE = register("iron_ore", 3f, true);
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", 4.5f, true);
    public static final Block GOLD_ORE = register("gold_ore", 3f, true);
    public static final Block DEEPSLATE_GOLD_ORE = register("deepslate_gold_ore", 4.5f, true);
    public static final Block DIAMOND_ORE = register("diamond_ore", 3f, true);
    public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore", 4.5f, true);
    public static final Block EMERALD_ORE = register("emerald_ore", 3f, true);
    public static final Block DEEPSLATE_EMERALD_ORE = register("deepslate_emerald_ore", 4.5f, true);
    public static final Block LAPIS_ORE = register("lapis_ore", 3f, true);
    public static final Block DEEPSLATE_LAPIS_ORE = register("deepslate_lapis_ore", 4.5f, true);
    public static final Block REDSTONE_ORE = register("redstone_ore", 3f, true);
    public static final Block DEEPSLATE_REDSTONE_ORE = register("deepslate_redstone_ore", 4.5f, true);
    public static final Block COPPER_ORE = register("copper_ore", 3f, true);
    public static final Block DEEPSLATE_COPPER_ORE = register("deepslate_copper_ore", 4.5f, true);
    public static final Block ANCIENT_DEBRIS = register("ancient_debris", 30f, true);
    public static final Block NETHER_GOLD_ORE = register("nether_gold_ore", 3f, true);
    public static final Block NETHER_QUARTZ_ORE = register("nether_quartz_ore", 3f, true);

    private static Block register(String name, float hardness, boolean pickaxe) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("minecraft", name);
        Block block = BuiltInRegistries.BLOCK.register(id, new Block(hardness, pickaxe));
        // The block's item is registered here, not in Items as in Minecraft.
        BuiltInRegistries.ITEM.register(id, block.asItem());
        return block;
    }
}
