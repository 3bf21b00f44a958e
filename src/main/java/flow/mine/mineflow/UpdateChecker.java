package flow.mine.mineflow;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CompletableFuture;

/**
 * Verifica atualizações do mod no GitHub Releases (assíncrono).
 */
public final class UpdateChecker {

    private UpdateChecker() {}

    /**
     * The system property mineflow.releasesUrl replaces this, so a run or a test can ask a server
     * on its own machine.
     */
    private static final String RELEASES_URL =
        "https://api.github.com/repos/modder-example/mineflow/releases/latest";

    private static final String RELEASE_PAGE =
        "https://github.com/modder-example/mineflow/releases/latest";

    private static volatile String latestVersion = null;
    private static volatile boolean checked = false;

    /**
     * Inicia a verificação assíncrona.
     */
    public static void checkAsync() {
        // Runs on the common pool so the caller is never blocked. The fields are volatile so other
        // threads see the results.
        CompletableFuture.runAsync(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection)
                    new URL(System.getProperty("mineflow.releasesUrl", RELEASES_URL)).openConnection();
                conn.setRequestProperty("Accept", "application/vnd.github+json");
                // Connect and read are each capped at 5 seconds.
                conn.setConnectTimeout(5_000);
                conn.setReadTimeout(5_000);

                // On any non-200 response latestVersion stays null. The finally block still marks
                // the check done.
                if (conn.getResponseCode() != 200) return;

                StringBuilder sb = new StringBuilder();
                try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                    String line;
                    while ((line = br.readLine()) != null) sb.append(line);
                }

                // Parse manual do campo "tag_name" sem dependência de JSON lib
                String json = sb.toString();
                int idx = json.indexOf("\"tag_name\"");
                if (idx == -1) return;
                // Example: in "tag_name":"v1.2.3", idx+11 is the opening quote of the value, and
                // q1..q2 brackets v1.2.3.
                int q1 = json.indexOf('"', idx + 11);
                int q2 = json.indexOf('"', q1 + 1);
                if (q1 == -1 || q2 == -1) return;

                // A tag of "v1.2.3" becomes "1.2.3".
                latestVersion = json.substring(q1 + 1, q2).replaceFirst("^v", "");

            } catch (Exception e) {
                MineFlow.LOGGER.debug("[MineFlow] Update check failed: {}", e.getMessage());
            } finally {
                // checked becomes true on success, early return or exception alike.
                checked = true;
            }
        });
    }

    /** Versão mais recente encontrada, ou null se ainda não verificado / sem internet. */
    public static String getLatestVersion() { return latestVersion; }

    /** true se a versão mais recente encontrada difere da atual. */
    public static boolean isUpdateAvailable() {
        // Plain string inequality, so any tag other than VERSION counts, whether older or newer.
        return latestVersion != null && !latestVersion.equals(MineFlow.VERSION);
    }

    /** URL da página de release — para abrir no navegador. */
    public static String getUpdateUrl() { return RELEASE_PAGE; }

    /** true quando a checagem já terminou (com ou sem resultado). */
    public static boolean hasChecked() { return checked; }
}
