/*
 * Holds the bot's process-wide settings in static fields: the current and last active mode, an
 * ordered list of target blocks, and an optional chest position. Commands and the config loader
 * write these through the setters. getTargetBlocks() exposes the list read-only, so changes must
 * go through addTarget, removeTarget and clearTargets.
 */
package flow.mine.mineflow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Shared static state for the MineFlow bot.
 */
public final class BotState {

    private BotState() {}

    // ---------------------------------------------------------------
    //  Mode — Off / Mine / XP (mutually exclusive)
    // ---------------------------------------------------------------

    private static BotMode mode = BotMode.OFF;
    /**
     * Starts as MINE, so the first toggle() after startup turns on Mine mode.
     */
    private static BotMode lastMode = BotMode.MINE;  // remembered while OFF

    public static BotMode getMode() { return mode; }
    public static boolean isActive() { return mode != BotMode.OFF; }

    /**
     * Sets the operating mode. Any non-OFF mode is also remembered for {@link #toggle()}.
     */
    public static void setMode(BotMode m) {
        // OFF is never stored here and toggle() never assigns lastMode, so lastMode is always MINE
        // or XP.
        if (m != BotMode.OFF) lastMode = m;
        mode = m;
    }

    /**
     * Toggles the bot on/off. When turning on, restores the last active mode.
     */
    public static void toggle() {
        if (mode == BotMode.OFF) {
            // Returns to the remembered mode; after /mineflow xp followed by off, the toggle lands
            // on XP.
            mode = lastMode;
        } else {
            mode = BotMode.OFF;  // go to OFF, never remember it as lastMode
        }
    }

    // ---------------------------------------------------------------
    //  Target blocks to mine
    // ---------------------------------------------------------------

    private static final List<Block> TARGET_BLOCKS = new ArrayList<>();

    static {
        // The default targets are nineteen overworld and nether ores, replaced by load() when the
        // file holds a targets array.
        TARGET_BLOCKS.add(Blocks.COAL_ORE);
        TARGET_BLOCKS.add(Blocks.DEEPSLATE_COAL_ORE);
        TARGET_BLOCKS.add(Blocks.IRON_ORE);
        TARGET_BLOCKS.add(Blocks.DEEPSLATE_IRON_ORE);
        TARGET_BLOCKS.add(Blocks.GOLD_ORE);
        TARGET_BLOCKS.add(Blocks.DEEPSLATE_GOLD_ORE);
        TARGET_BLOCKS.add(Blocks.DIAMOND_ORE);
        TARGET_BLOCKS.add(Blocks.DEEPSLATE_DIAMOND_ORE);
        TARGET_BLOCKS.add(Blocks.EMERALD_ORE);
        TARGET_BLOCKS.add(Blocks.DEEPSLATE_EMERALD_ORE);
        TARGET_BLOCKS.add(Blocks.LAPIS_ORE);
        TARGET_BLOCKS.add(Blocks.DEEPSLATE_LAPIS_ORE);
        TARGET_BLOCKS.add(Blocks.REDSTONE_ORE);
        TARGET_BLOCKS.add(Blocks.DEEPSLATE_REDSTONE_ORE);
        TARGET_BLOCKS.add(Blocks.COPPER_ORE);
        TARGET_BLOCKS.add(Blocks.DEEPSLATE_COPPER_ORE);
        TARGET_BLOCKS.add(Blocks.ANCIENT_DEBRIS);
        TARGET_BLOCKS.add(Blocks.NETHER_GOLD_ORE);
        TARGET_BLOCKS.add(Blocks.NETHER_QUARTZ_ORE);
    }

    public static List<Block> getTargetBlocks() {
        // A read-only view, not a copy: it reflects later adds and removes, and callers cannot
        // modify it.
        return Collections.unmodifiableList(TARGET_BLOCKS);
    }

    public static boolean isTarget(Block block) {
        // A linear scan through the list.
        return TARGET_BLOCKS.contains(block);
    }

    public static void clearTargets() {
        TARGET_BLOCKS.clear();
    }

    public static boolean addTarget(Block block) {
        // Null, air and duplicates are refused with false, so the list holds each block at most
        // once.
        if (block == null || block == Blocks.AIR) return false;
        if (TARGET_BLOCKS.contains(block)) return false;
        TARGET_BLOCKS.add(block);
        return true;
    }

    public static boolean removeTarget(Block block) {
        // Returns false when the block was absent.
        return TARGET_BLOCKS.remove(block);
    }

    // ---------------------------------------------------------------
    //  Output chest position (null = not configured)
    // ---------------------------------------------------------------

    private static BlockPos chestPos = null;

    public static BlockPos getChestPos() { return chestPos; }

    public static void setChestPos(BlockPos p) { chestPos = p; }

    public static boolean hasChest() { return chestPos != null; }
}
