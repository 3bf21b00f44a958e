/*
 * Saves the shared bot settings to a pretty-printed JSON file under config and reads them back
 * into BotState and VeinMiner. save() snapshots the mode, the vein flag and size, the optional
 * chest position and the target ids, and the command handlers call it after each accepted change.
 * load() applies whichever keys are present and leaves every other setting at its current value.
 * Both methods log failures instead of throwing.
 */
package flow.mine.mineflow;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Persists bot state to {@code config/mineflow.json}.
 */
public final class AutoMineConfig {

    private AutoMineConfig() {}

    private static final Gson GSON =
        new GsonBuilder().setPrettyPrinting().create();

    /**
     * A relative path, resolved against the process working directory.
     */
    private static final Path CONFIG_PATH =
        Paths.get("config", "mineflow.json");

    // ---------------------------------------------------------------
    //  Save
    // ---------------------------------------------------------------

    public static void save() {
        try {
            JsonObject root = new JsonObject();
            // Stored as the enum name, such as MINE, so load() can map it back with valueOf.
            root.addProperty("mode",         BotState.getMode().name());
            root.addProperty("vein_enabled", VeinMiner.enabled);
            root.addProperty("vein_max",     VeinMiner.maxVein);

            // The chest key is written only when a position is set, and a missing key on load
            // leaves chestPos as it is.
            if (BotState.hasChest()) {
                BlockPos cp = BotState.getChestPos();
                JsonObject chest = new JsonObject();
                chest.addProperty("x", cp.getX());
                chest.addProperty("y", cp.getY());
                chest.addProperty("z", cp.getZ());
                root.add("chest", chest);
            }

            JsonArray targets = new JsonArray();
            for (Block b : BotState.getTargetBlocks()) {
                var rl = BuiltInRegistries.BLOCK.getKey(b);
                // Blocks without a registry key are skipped rather than written as null.
                if (rl != null) targets.add(rl.toString());
            }
            root.add("targets", targets);

            // Creates the config directory on first save; the whole file is rewritten each time.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer w = new FileWriter(CONFIG_PATH.toFile())) {
                GSON.toJson(root, w);
            }
        } catch (Exception e) {
            MineFlow.LOGGER.warn("[MineFlow] Could not save config: {}", e.getMessage());
        }
    }

    // ---------------------------------------------------------------
    //  Load
    // ---------------------------------------------------------------

    public static void load() {
        // With no file present, the defaults stay, including the built-in ore list.
        if (!Files.exists(CONFIG_PATH)) return;
        try (Reader r = new FileReader(CONFIG_PATH.toFile())) {
            JsonObject root = GSON.fromJson(r, JsonObject.class);
            if (root == null) return;

            // Mode — a saved active mode becomes the last mode, but the bot always starts OFF
            if (root.has("mode")) {
                try {
                    BotMode loaded = BotMode.valueOf(root.get("mode").getAsString());
                    // Passing a non-OFF mode through setMode stores it as the last mode, then OFF
                    // is set. A saved XP therefore starts the bot off, with toggle() resuming XP.
                    // An unknown name throws IllegalArgumentException and leaves the mode alone.
                    if (loaded != BotMode.OFF) BotState.setMode(loaded);
                    BotState.setMode(BotMode.OFF);
                } catch (IllegalArgumentException ignored) {}
            }

            // Vein miner
            if (root.has("vein_enabled"))
                VeinMiner.enabled = root.get("vein_enabled").getAsBoolean();
            if (root.has("vein_max"))
                VeinMiner.maxVein = root.get("vein_max").getAsInt();

            // Chest
            if (root.has("chest")) {
                JsonObject c = root.getAsJsonObject("chest");
                // A chest object missing x, y or z throws here. The outer catch then ends the load
                // at this point, keeping the values already applied.
                BotState.setChestPos(new BlockPos(
                    c.get("x").getAsInt(), c.get("y").getAsInt(), c.get("z").getAsInt()));
            }

            // Targets
            if (root.has("targets")) {
                // Clearing first makes the saved list replace the built-in defaults, so an empty
                // array yields an empty list.
                BotState.clearTargets();
                for (JsonElement el : root.getAsJsonArray("targets")) {
                    // Each entry is parsed on its own, so a malformed id or unknown block skips
                    // only that entry. Air is refused here, as addTarget also refuses it.
                    try {
                        ResourceLocation rl = ResourceLocation.parse(el.getAsString());
                        var block = BuiltInRegistries.BLOCK.get(rl)
                            .map(h -> h.value()).orElse(null);
                        if (block != null && block != Blocks.AIR) BotState.addTarget(block);
                    } catch (Exception ignored) {}
                }
            }

            MineFlow.LOGGER.info("[MineFlow] Config loaded from {}.", CONFIG_PATH);

        } catch (Exception e) {
            MineFlow.LOGGER.warn("[MineFlow] Could not load config: {}", e.getMessage());
        }
    }
}
