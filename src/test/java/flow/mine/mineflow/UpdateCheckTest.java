/*
 * Serves a latest-release answer from a local HTTP server and checks the welcome's update line
 * against it. startServer points the mineflow.releasesUrl property at that server before the first
 * boot. welcomeWhenLatestIs sets the tag the handler serves, starts a check, waits for
 * UpdateChecker to report it and then ticks out the welcome.
 */
package flow.mine.mineflow;

import static flow.mine.mineflow.Game.type;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The update line of the welcome, against a releases server on this machine. */
class UpdateCheckTest {

    private static HttpServer server;
    /**
     * Volatile because the server's handler thread reads it while the test thread sets it.
     */
    private static volatile String tag;

    @BeforeAll
    static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/releases/latest", exchange -> {
            byte[] body = ("{\"name\":\"MineFlow\",\"tag_name\":\"" + tag + "\",\"draft\":false}")
                .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("mineflow.releasesUrl",
            "http://127.0.0.1:" + server.getAddress().getPort() + "/releases/latest");
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
    }

    /** Logs in (the first time by booting), waits for the answer, and returns the welcome. */
    private static String welcomeWhenLatestIs(String answer) throws Exception {
        tag = answer;
        // Only the first login comes from booting; later ones post a LoggingIn event to start a
        // fresh check.
        if (UpdateChecker.hasChecked()) NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(Game.player()));
        else Game.bootFresh();
        // The checker reports the version without its leading v, so v1.3.0 is awaited as 1.3.0,
        // for up to 100 waits of 50 ms.
        String expected = answer.replaceFirst("^v", "");
        for (int i = 0; i < 100 && !expected.equals(UpdateChecker.getLatestVersion()); i++) Thread.sleep(50);
        // The welcome arrives 60 ticks after login.
        return type("tick 60");
    }

    @Test
    void newerReleaseAddsTheUpdateLineLinkedToTheReleasePage() throws Exception {
        String welcome = welcomeWhenLatestIs("v1.3.0");
        assertTrue(welcome.contains("Atualização disponível: v1.3.0 → [clique para baixar]"
            + " <https://github.com/modder-example/mineflow/releases/latest>"));
    }

    @Test
    void sameReleaseAddsNoUpdateLine() throws Exception {
        String welcome = welcomeWhenLatestIs("v1.2.3");
        assertTrue(welcome.contains("MineFlow v1.2.3"));
        assertFalse(welcome.contains("Atualização"));
    }
}
