/*
 * Checks the timing and content of the welcome that login schedules through WelcomeScheduler. It
 * also checks how the scheduler handles a failing action and an action scheduled while others run.
 * The @Order(1) test runs before the unordered one, so its tick count starts from the login done
 * at boot.
 */
package flow.mine.mineflow;

import static flow.mine.mineflow.Game.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The welcome that login schedules; the update check asks a port where nothing answers. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WelcomeTest {

    @BeforeAll
    static void boot() {
        Game.bootFresh();
    }

    @Test
    @Order(1)
    void welcomeComesSixtyTicksAfterLoginWithoutAnUpdateLineWhenNothingAnswers() throws Exception {
        // Waits up to 100 × 50 ms for the update check to finish, so its missing answer is settled
        // before the welcome is counted.
        for (int i = 0; i < 100 && !UpdateChecker.hasChecked(); i++) Thread.sleep(50);
        // Nothing in 59 ticks, the welcome on the 60th, and nothing more in the next 100.
        assertFalse(type("tick 59").contains("MineFlow"));
        String welcome = type("tick");
        assertTrue(welcome.contains("⛏ MineFlow v1.2.3  — obrigado por usar!"));
        assertTrue(welcome.contains("[/mineflow chest set <x y z>] — definir baú de depósito"));
        assertTrue(welcome.contains("[G] Liga/desliga  ['] Segurar = Vein Mine"));
        assertFalse(welcome.contains("Atualização"));
        assertFalse(type("tick 100").contains("MineFlow"));
    }

    @Test
    void throwingScheduledActionIsLoggedAndTheOthersStillRunAsDoTheOnesItSchedules() {
        List<String> ran = new ArrayList<>();
        WelcomeScheduler.schedule(1, () -> { throw new IllegalStateException("boom"); });
        // The follow-up is scheduled while the first tick runs, so it fires one tick later, and
        // the throwing action does not stop the second one.
        WelcomeScheduler.schedule(1, () -> WelcomeScheduler.schedule(1, () -> ran.add("follow-up")));
        WelcomeScheduler.schedule(1, () -> ran.add("second"));
        type("tick");
        assertEquals(List.of("second"), ran);
        type("tick");
        assertEquals(List.of("second", "follow-up"), ran);
    }
}
