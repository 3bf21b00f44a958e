/*
 * Drives the mining bot and the XP bot through typed key presses and ticks. It covers toggling
 * with G, mining a target and its vein with the best tool, and skipping ore that can't be seen. It
 * also covers the stops for a full inventory or a worn tool, and the XP bot's attack and view
 * sweep. Each test starts from resetPlayer and ends with the bot toggled off, so no test inherits
 * a running bot.
 */
package flow.mine.mineflow;

import static flow.mine.mineflow.Game.block;
import static flow.mine.mineflow.Game.player;
import static flow.mine.mineflow.Game.saved;
import static flow.mine.mineflow.Game.tickUntil;
import static flow.mine.mineflow.Game.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mining bot and the XP bot, driven by the G key and the game's ticks. */
class BotTest {

    @BeforeAll
    static void boot() {
        Game.bootFresh();
    }

    @BeforeEach
    void atTheStart() {
        Game.resetPlayer();
    }

    @AfterEach
    void botOff() {
        if (BotState.isActive()) toggle();
    }

    /**
     * Press and release each get a tick so the client sees the key go down and then up; one call
     * flips the bot once.
     */
    private static String toggle() {
        return type("press g", "tick", "release g", "tick");
    }

    @Test
    void gTurnsTheBotOnInTheLastModeAndOffReleasingTheKeys() throws Exception {
        // /mf mine leaves the bot running in MINE, so the first toggle turns it off and the second
        // brings MINE back.
        type("/setblock -8 64 8 coal_ore", "/mf mine");
        assertTrue(toggle().contains("[MineFlow] Desativado."));
        assertTrue(toggle().contains("[MineFlow] Mine ativado."));
        assertEquals("MINE", saved().get("mode").getAsString());
        tickUntil(20, "the bot walks", () -> Minecraft.getInstance().options.keyUp.isDown());

        assertTrue(toggle().contains("[MineFlow] Desativado."));
        assertEquals("OFF", saved().get("mode").getAsString());
        assertFalse(Minecraft.getInstance().options.keyUp.isDown());
    }

    @Test
    void mineBotPicksTheFastestToolBreaksTheTargetAndTheRestOfItsVeinOnce() {
        // As on a server without the mod: the server breaks single blocks, the bot mines the vein.
        VeinMineManager.setAlwaysOn(Game.server(), false);
        // The third block is queued twice (after each of the first two): the second entry is skipped.
        type("/give dirt", "/give diamond_pickaxe", "/setblock 0 64 6 coal_ore", "/setblock 1 65 7 coal_ore",
            "/setblock 2 65 8 coal_ore", "/mf mine");
        tickUntil(300, "the ore is broken", () -> block(0, 64, 6).equals("air"));
        // /give dirt runs first, so dirt takes slot 0 and the pickaxe slot 1; the bot selecting
        // slot 1 shows it chose the pickaxe for coal ore.
        assertEquals(1, player().getInventory().getSelectedSlot());
        tickUntil(300, "its vein is broken", () -> block(1, 65, 7).equals("air") && block(2, 65, 8).equals("air"));
        assertTrue(Files.exists(Game.ROUTE));
        assertTrue(RouteMap.hasRoute());
    }

    @Test
    void targetBehindASolidBlockIsNotChosen() {
        // The ore at 3 64 0 is walled in by stone on four sides and above, so the bot goes for the
        // open ore at -6 64 0 instead.
        type("/setblock 3 64 0 coal_ore", "/setblock 2 64 0 stone", "/setblock 4 64 0 stone",
            "/setblock 3 64 1 stone", "/setblock 3 64 -1 stone", "/setblock 3 65 0 stone",
            "/setblock -6 64 0 coal_ore", "/mf mine");
        tickUntil(300, "the seen ore is broken", () -> block(-6, 64, 0).equals("air"));
        assertEquals("coal_ore", block(3, 64, 0));
    }

    @Test
    void fullInventoryWithNoChestStopsTheBot() {
        // 2304 dirt is 36 full stacks, every main slot, and with the chest cleared the bot stops
        // on its first tick.
        type("/mf chest clear", "/give dirt 2304");
        assertTrue(type("/mf mine", "tick").contains("[MineFlow] Inventário cheio — desativado."));
        assertFalse(BotState.isActive());
    }

    @Test
    void worndownToolStopsTheBot() {
        // A diamond pickaxe has 1561 durability, so 1490 damage leaves 1561 - 1490 = 71 uses,
        // which the bot reports as too low.
        type("/give diamond_pickaxe 1 1490");
        assertTrue(type("/mf mine", "tick").contains("[MineFlow] Durabilidade baixa (71 usos) — desativado."));
        assertFalse(BotState.isActive());
    }

    @Test
    void xpBotSweepsItsViewAndKillsTheMobInFrontWhenCharged() {
        type("/summon zombie 0 64 2", "/mf xp");
        Entity zombie = Minecraft.getInstance().level.getEntities(null, new AABB(-1, 63, 1, 2, 66, 4),
            e -> e instanceof Mob).get(0);
        tickUntil(20, "the zombie dies", () -> !zombie.isAlive());
        float widest = 0;
        for (int i = 0; i < 90; i++) {
            type("tick");
            // Starting from the yaw of 0 set by resetPlayer, the largest absolute yaw over 90
            // ticks measures how far the sweep turns to either side.
            widest = Math.max(widest, Math.abs(player().getYRot()));
        }
        assertTrue(widest > 17f && widest <= 18f, "sweep " + widest);
    }
}
