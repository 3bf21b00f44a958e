/*
 * Writes both saved files before the game boots and checks what startup restores: targets, chest,
 * vein settings and route. The bot itself stays off until G.
 */
package flow.mine.mineflow;

import static flow.mine.mineflow.Game.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The client's start loads both saved files. */
class ConfigLoadTest {

    @BeforeAll
    static void bootWithSavedFiles() throws Exception {
        // Clears the config folder first, so only the two files written below exist at boot.
        Game.deleteConfig();
        Game.write(Game.CONFIG, """
            {"mode": "XP", "vein_enabled": false, "vein_max": 12,
             "chest": {"x": 3, "y": 64, "z": -4},
             "targets": ["minecraft:stone", "minecraft:iron_ore"]}""");
        Game.write(Game.ROUTE, """
            {"waypoints": [{"x": 0.5, "y": 64, "z": 0.5}, {"x": 0.5, "y": 64, "z": 4.5}],
             "resume": {"x": 0.5, "y": 64, "z": 6.5}}""");
        Game.boot();
    }

    @Test
    void savedSettingsComeBackWithTheBotOff() {
        // The file says XP, yet loading leaves the bot OFF; XP comes back only as the mode G turns
        // on.
        assertEquals(BotMode.OFF, BotState.getMode());
        // Targets keep their saved order.
        assertEquals(List.of(Blocks.STONE, Blocks.IRON_ORE), BotState.getTargetBlocks());
        assertEquals(new BlockPos(3, 64, -4), BotState.getChestPos());
        assertFalse(VeinMiner.enabled);
        assertEquals(12, VeinMiner.maxVein);
        assertTrue(RouteMap.hasRoute());
        assertEquals(6.5, RouteMap.getResumePoint().z);

        // G restores the saved mode.
        assertTrue(type("press g", "tick", "release g").contains("[MineFlow] XP Farm ativado."));
    }
}
