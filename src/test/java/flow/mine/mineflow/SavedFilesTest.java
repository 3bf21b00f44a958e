/*
 * Calls AutoMineConfig.load and RouteMap's save, load and walk methods directly, without booting
 * the game. It checks how bad entries are handled and how a route survives a save and load. Each
 * test starts with the config folder deleted; two tests reset the mode or targets they changed.
 */
package flow.mine.mineflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules of loading config/mineflow.json and of the route in config/mineflow_route.json. */
class SavedFilesTest {

    @BeforeEach
    void noFiles() {
        Game.deleteConfig();
    }

    @Test
    void unknownModeNameChangesNeitherModeNorToggleMode() throws Exception {
        // XP then OFF makes XP the mode a later toggle restores.
        BotState.setMode(BotMode.XP);
        BotState.setMode(BotMode.OFF);
        // An unknown mode name is ignored, while the other keys in the same file, here vein_max 7,
        // still load.
        Game.write(Game.CONFIG, "{\"mode\": \"DIG\", \"vein_max\": 7}");
        AutoMineConfig.load();
        assertEquals(BotMode.OFF, BotState.getMode());
        assertEquals(7, VeinMiner.maxVein);
        BotState.toggle();
        assertEquals(BotMode.XP, BotState.getMode());
        BotState.setMode(BotMode.OFF);
    }

    @Test
    void badTargetIdIsDroppedAloneAndEmptyArrayClearsTheTargets() throws Exception {
        // Of the five ids, the malformed one, the unknown one and air are dropped. The bare
        // coal_ore resolves to the minecraft namespace, leaving gold_ore and coal_ore in order.
        Game.write(Game.CONFIG, "{\"targets\": [\"minecraft:gold_ore\", \"Not An Id\", \"minecraft:nope\", \"minecraft:air\", \"coal_ore\"]}");
        AutoMineConfig.load();
        assertEquals(List.of(Blocks.GOLD_ORE, Blocks.COAL_ORE), BotState.getTargetBlocks());

        Game.write(Game.CONFIG, "{\"targets\": []}");
        AutoMineConfig.load();
        assertTrue(BotState.getTargetBlocks().isEmpty());
        BotState.addTarget(Blocks.COAL_ORE);
    }

    @Test
    void routeWalksBackInReverseAndSurvivesSaveAndLoad() {
        RouteMap.clear();
        RouteMap.addMiningWaypoint(new Vec3(0, 64, 0));
        RouteMap.addMiningWaypoint(new Vec3(1, 64, 0));   // under 3 blocks from the last: not kept
        // 4 is four blocks past 0 and 8 is four past 4, so both are kept, giving waypoints 0, 4
        // and 8.
        RouteMap.addMiningWaypoint(new Vec3(4, 64, 0));
        RouteMap.addMiningWaypoint(new Vec3(8, 64, 0));
        RouteMap.setResumePoint(new Vec3(9, 64, 0));
        RouteMap.save();
        RouteMap.load();

        assertEquals(9, RouteMap.getResumePoint().x);
        // The return walk runs from the newest waypoint back: 8, 4, 0, then null once they run
        // out.
        RouteMap.startReturn();
        assertEquals(8, RouteMap.nextReturnWaypoint().x);
        assertEquals(4, RouteMap.nextReturnWaypoint().x);
        assertEquals(0, RouteMap.nextReturnWaypoint().x);
        assertFalse(RouteMap.hasReturnWaypoints());
        assertNull(RouteMap.nextReturnWaypoint());

        RouteMap.startForward();
        assertEquals(0, RouteMap.nextForwardWaypoint().x);
    }
}
