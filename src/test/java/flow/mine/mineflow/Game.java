package flow.mine.mineflow;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

/**
 * The stand-in game, booted once in each test JVM through Main's own boot, and lines typed into
 * it. Surefire runs each test class in a JVM of its own, in target/test-run.
 */
final class Game {

    private Game() {}

    static final Path CONFIG = Path.of("config", "mineflow.json");
    static final Path ROUTE = Path.of("config", "mineflow_route.json");

    private static boolean booted;

    /** Boots with no saved files. */
    static void bootFresh() {
        deleteConfig();
        boot();
    }

    static void boot() {
        // Main.boot runs once per JVM. Later calls return at once, so a later bootFresh only
        // deletes the files.
        if (booted) return;
        booted = true;
        Main.boot();
    }

    static void deleteConfig() {
        // With no config directory there is nothing to delete, and walking a missing path would
        // throw.
        if (!Files.exists(CONFIG.getParent())) return;
        try (Stream<Path> files = Files.walk(CONFIG.getParent())) {
            // Reverse order deletes files before their directory, and the config directory itself
            // goes last. A failed delete is ignored.
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void write(Path file, String json) throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    /** Types the lines and returns what they printed. */
    static String type(String... lines) {
        List<String> out = Main.output();
        // Only output added while these lines run is returned, joined by newlines. Printing
        // nothing gives an empty string.
        int from = out.size();
        for (String line : lines) Main.type(line);
        return String.join("\n", out.subList(from, out.size()));
    }

    /** Ticks until the condition holds, and fails after max ticks. */
    static void tickUntil(int max, String what, BooleanSupplier condition) {
        // The condition is checked before each tick, so a condition already true costs no tick.
        for (int i = 0; i < max && !condition.getAsBoolean(); i++) Main.type("tick");
        assertTrue(condition.getAsBoolean(), what);
    }

    /** Back at the start: no items anywhere, nothing on the ground, facing +z. */
    static void resetPlayer() {
        server().level().getEntities(null, new AABB(-99, -99, -99, 99, 99, 99), e -> true).forEach(Entity::discard);
        var inv = server().getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) inv.setItem(i, ItemStack.EMPTY);
        inv.setSelectedSlot(0);
        // Client and server players are both moved so the two sides agree on the position.
        player().setPos(0.5, 64, 0.5);
        server().setPos(0.5, 64, 0.5);
        // Yaw 0 faces +z.
        player().setYRot(0);
    }

    static JsonObject saved() throws IOException {
        return JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
    }

    static LocalPlayer player() { return Minecraft.getInstance().player; }

    static ServerPlayer server() { return Main.serverPlayer(); }

    static String block(int x, int y, int z) {
        // Returns the id path without its namespace, such as "coal_ore" or "air".
        return BuiltInRegistries.BLOCK.getKey(server().level().getBlockState(new BlockPos(x, y, z)).getBlock()).getPath();
    }

    /** Items lying in the world within the box. */
    static int itemsOnGround(AABB box) {
        // Sums stack counts, not entities: a single item entity of 6 counts as 6.
        return server().level().getEntities(null, box, e -> e instanceof ItemEntity).stream()
            .mapToInt(e -> ((ItemEntity) e).getItem().getCount()).sum();
    }

    /** How many of the item the inventory holds. */
    static int count(String item) {
        var inv = server().getInventory();
        int n = 0;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            var s = inv.getItem(i);
            if (!s.isEmpty() && BuiltInRegistries.ITEM.getKey(s.getItem()).getPath().equals(item)) n += s.getCount();
        }
        return n;
    }
}
