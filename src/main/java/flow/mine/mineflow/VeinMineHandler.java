/*
 * Instance listener for the client tick event fired after each tick.
 */
package flow.mine.mineflow;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

public class VeinMineHandler {

    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Post event) {
    }
}
