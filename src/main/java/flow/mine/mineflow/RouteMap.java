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
import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

/**
 * Persiste o mapa da rota de mineração do AutoMine+ em config/mineflow_route.json.
 *
 * Formato:
 * {
 *   "waypoints": [{"x":0.5,"y":64.0,"z":0.5}, ...],
 *   "resume":    {"x":100.5,"y":64.0,"z":100.5}   // opcional
 * }
 *
 * Waypoints são registrados a cada WAYPOINT_GAP blocos durante a mineração.
 * Na volta, são percorridos em ordem reversa para retraçar o caminho.
 */
public final class RouteMap {

    private RouteMap() {}

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * A relative path, resolved against the process working directory.
     */
    private static final Path ROUTE_PATH = Paths.get("config", "mineflow_route.json");

    // Distância mínima entre waypoints consecutivos (em blocos)
    private static final double WAYPOINT_GAP = 3.0;

    // Waypoints acumulados durante a mineração atual
    private static final List<Vec3> waypoints = new ArrayList<>();

    // Ponto de retorno
    private static Vec3 resumePoint = null;

    // Último waypoint registrado (para verificar distância mínima)
    private static Vec3 lastRecorded = null;

    // Índice de navegação para percorrer a rota
    private static int returnIndex = -1;

    /**
     * Registra o waypoint atual se o player se afastou o suficiente do último.
     */
    public static void addMiningWaypoint(Vec3 position) {
        // The first position after clear or a fresh start is always recorded.
        if (lastRecorded == null || position.distanceTo(lastRecorded) >= WAYPOINT_GAP) {
            waypoints.add(position);
            lastRecorded = position;
            // The whole file is rewritten for every recorded point.
            save();
        }
    }

    /**
     * Define o ponto de retorno.
     */
    public static void setResumePoint(Vec3 position) {
        // Not written to disk here. It is persisted on the next save().
        resumePoint = position;
    }

    /**
     * Retorna o ponto de retorno.
     */
    public static Vec3 getResumePoint() {
        return resumePoint;
    }

    /**
     * Inicia a fase de retorno: posiciona o índice no último waypoint
     * para navegar de volta em ordem reversa.
     */
    public static void startReturn() {
        // Example: 3 waypoints set the index to 2. An empty route gives -1, so hasReturnWaypoints
        // is false at once.
        returnIndex = waypoints.size() - 1;
        // Não avança ainda — o primeiro waypoint virá de nextReturnWaypoint()
    }

    /**
     * Retorna o próximo waypoint para voltar, ou null se chegou ao início.
     * Avança o índice de navegação.
     */
    public static Vec3 nextReturnWaypoint() {
        if (returnIndex < 0) return null;
        // The post-decrement yields indexes 2, 1, 0 and then null.
        return waypoints.get(returnIndex--);
    }

    /** Retorna true se ainda há waypoints para percorrer na volta. */
    public static boolean hasReturnWaypoints() {
        return returnIndex >= 0;
    }

    /** Inicia avanço pela rota de mineração: começa do início. */
    public static void startForward() {
        // This overwrites the index used by return mode, so starting one mode ends the other.
        returnIndex = 0;
    }

    /** Avança um waypoint à frente na rota de mineração. Retorna null ao chegar ao fim. */
    public static Vec3 nextForwardWaypoint() {
        if (returnIndex >= waypoints.size()) return null;
        return waypoints.get(returnIndex++);
    }

    /** Retorna true se ainda há waypoints de mineração para avançar (modo forward). */
    public static boolean hasForwardWaypoints() {
        // Requiring >= 0 excludes the idle value -1 left by clear, load or a finished return.
        return returnIndex >= 0 && returnIndex < waypoints.size();
    }

    /** Retorna true se há uma rota gravada (ao menos 1 waypoint). */
    public static boolean hasRoute() {
        return !waypoints.isEmpty();
    }

    /**
     * Limpa todos os waypoints (inicia novo mapa de mineração).
     */
    public static void clear() {
        waypoints.clear();
        lastRecorded = null;
        resumePoint = null;
        returnIndex = -1;
        // Also overwrites the file with an empty waypoint list and no resume entry.
        save();
    }

    // ------------------------------------------------------------------
    // Persistência
    // ------------------------------------------------------------------

    public static void save() {
        try {
            JsonObject root = new JsonObject();

            JsonArray pts = new JsonArray();
            for (Vec3 v : waypoints) {
                JsonObject pt = new JsonObject();
                pt.addProperty("x", v.x);
                pt.addProperty("y", v.y);
                pt.addProperty("z", v.z);
                pts.add(pt);
            }
            root.add("waypoints", pts);

            // When resumePoint is null the "resume" key is left out, and load then leaves it null.
            if (resumePoint != null) {
                JsonObject rp = new JsonObject();
                rp.addProperty("x", resumePoint.x);
                rp.addProperty("y", resumePoint.y);
                rp.addProperty("z", resumePoint.z);
                root.add("resume", rp);
            }

            Files.createDirectories(ROUTE_PATH.getParent());
            try (Writer w = new FileWriter(ROUTE_PATH.toFile())) {
                GSON.toJson(root, w);
            }
        } catch (Exception e) {
            MineFlow.LOGGER.warn("[MineFlow] Could not save route: {}", e.getMessage());
        }
    }

    public static void load() {
        // State is reset first, so a missing or unreadable file yields an empty route.
        waypoints.clear();
        resumePoint = null;
        lastRecorded = null;
        returnIndex = -1;
        if (!Files.exists(ROUTE_PATH)) return;
        try {
            try (Reader r = new FileReader(ROUTE_PATH.toFile())) {
                JsonObject root = GSON.fromJson(r, JsonObject.class);
                // An empty file makes fromJson return null.
                if (root == null) return;

                if (root.has("waypoints")) {
                    // A malformed entry throws and aborts the rest. Points read before it stay
                    // loaded.
                    for (JsonElement el : root.getAsJsonArray("waypoints")) {
                        JsonObject pt = el.getAsJsonObject();
                        waypoints.add(new Vec3(
                            pt.get("x").getAsDouble(),
                            pt.get("y").getAsDouble(),
                            pt.get("z").getAsDouble()));
                    }
                    // Restoring lastRecorded makes the next recording keep the 3-block gap from
                    // the last saved point.
                    if (!waypoints.isEmpty()) lastRecorded = waypoints.get(waypoints.size() - 1);
                }

                if (root.has("resume")) {
                    JsonObject rp = root.getAsJsonObject("resume");
                    resumePoint = new Vec3(
                        rp.get("x").getAsDouble(),
                        rp.get("y").getAsDouble(),
                        rp.get("z").getAsDouble());
                }

                MineFlow.LOGGER.info("[MineFlow] Route loaded: {} waypoints.", waypoints.size());
            }
        } catch (Exception e) {
            MineFlow.LOGGER.warn("[MineFlow] Could not load route: {}", e.getMessage());
        }
    }
}
