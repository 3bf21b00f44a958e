package flow.mine.mineflow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

public class WelcomeScheduler {
    private static final List<Entry> QUEUE = new ArrayList<>();

    public static void schedule(int delayTicks, Runnable action) {
        QUEUE.add(new Entry(delayTicks, action));
    }

    @SubscribeEvent
    public void onTick(ClientTickEvent.Post event) {
        if (QUEUE.isEmpty()) return;
        // The loop walks a copy, so an action may schedule another entry; that one counts down
        // from the next tick.
        Iterator<Entry> it = new ArrayList<>(QUEUE).iterator();
        while (it.hasNext()) {
            Entry e = it.next();
            // Counts down once per Post tick, so a delay of 0 or less runs on the next tick.
            e.remaining--;
            if (e.remaining <= 0) {
                // Remove the entry before running it, so a throwing action never runs again.
                QUEUE.remove(e);
                // A entrada já foi removida; uma falha na ação é apenas registrada no log
                // e não interrompe as demais entradas.
                try {
                    e.action.run();
                } catch (Exception ex) {
                    MineFlow.LOGGER.warn("[MineFlow] Scheduled action threw: {}", ex.getMessage());
                }
            }
        }
    }

    private static final class Entry {
        int remaining;
        Runnable action;
        Entry(int delay, Runnable action) { this.remaining = delay; this.action = action; }
    }
}
