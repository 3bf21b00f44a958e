/*
 * Builds iron ore veins with vein(), breaks them on the integrated server and counts what is left.
 * The vein key, always-on mode, the size limit, the highlight, the magnet and logout each drive
 * the outcome. Before each test the player and ground are reset, the magnet is off, the size is 32
 * and the key is released.
 */
package flow.mine.mineflow;

import static flow.mine.mineflow.Game.block;
import static flow.mine.mineflow.Game.count;
import static flow.mine.mineflow.Game.itemsOnGround;
import static flow.mine.mineflow.Game.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Vein mining on the integrated server, its highlight, the magnet and logout. */
class VeinAndMagnetTest {

    /**
     * Read straight after boot, before any test types a vein command, so it holds the state sent
     * at login.
     */
    private static boolean alwaysOnAtLogin;

    @BeforeAll
    static void boot() {
        Game.bootFresh();
        alwaysOnAtLogin = VeinMineManager.isAlwaysOn(Game.server());
    }

    @BeforeEach
    void emptyInventoryAndGround() {
        Game.resetPlayer();
        // The tick lets the key release reach the server before the test runs.
        type("/mf magnet off", "/mf vein size 32", "release '", "tick");
    }

    /** Iron ore from (x, 64, z) along +x, n blocks, with a diagonal one above the last. */
    private static void vein(int x, int z, int n) {
        // For n = 5 at x = 10 this places ore at x 10 to 13 on y 64, and the next line puts the
        // fifth block at 13 65 z+1, touching the row only diagonally.
        for (int i = 0; i < n - 1; i++) type("/setblock " + (x + i) + " 64 " + z + " iron_ore");
        type("/setblock " + (x + n - 2) + " 65 " + (z + 1) + " iron_ore");
    }

    private static int ironLeft(int x, int z, int n) {
        int left = 0;
        // Counts n positions on y 64, one more than vein() fills there, then adds the diagonal
        // block.
        for (int i = 0; i < n; i++) if (block(x + i, 64, z).equals("iron_ore")) left++;
        return left + (block(x + n - 2, 65, z + 1).equals("iron_ore") ? 1 : 0);
    }

    @Test
    void heldKeyBreaksTheVeinUpToMaxVeinEvenWithAlwaysOnOff() {
        type("/mf vein off", "/mf vein size 3", "press '", "tick");
        assertTrue(VeinMineManager.isPressed(Game.server()));
        vein(10, -10, 5);
        type("break 10 64 -10");
        // The limit counts the origin: three blocks in all, the nearest first.
        assertEquals("air", block(12, 64, -10));
        // Size 3 breaks 10, 11 and 12, leaving 13 and the diagonal block: 2.
        assertEquals(2, ironLeft(10, -10, 5));

        type("release '", "tick");
        assertFalse(VeinMineManager.isPressed(Game.server()));
        // With the key released and always-on off, only the broken block goes, leaving just the
        // diagonal one.
        type("break 13 64 -10");
        assertEquals(1, ironLeft(10, -10, 5));
    }

    @Test
    void alwaysOnComesFromTheSavedStateAtLoginAndEndsWithVeinOff() {
        assertTrue(alwaysOnAtLogin);
        type("/mf vein on");
        vein(10, 10, 4);
        // Always-on breaks all four blocks of the vein with no key held.
        type("break 10 64 10");
        assertEquals(0, ironLeft(10, 10, 4));

        type("/mf vein off");
        vein(10, 10, 4);
        // With vein off, only the origin breaks, so three of the four stay.
        type("break 10 64 10");
        assertEquals(3, ironLeft(10, 10, 4));
    }

    @Test
    void highlightOutlinesTheVeinOnlyWhileTheKeyIsHeld() {
        vein(-10, 5, 3);
        type("look -10 64 5");
        // Without the key held, the frame draws no box.
        assertFalse(type("frame").contains("box"));
        String frame = type("press '", "frame", "release '");
        // Three boxes: the looked-at origin plus the two other blocks of its vein, each box one
        // block wide from its lower corner.
        assertEquals(3, frame.lines().count());
        assertTrue(frame.contains("box -10.00 64.00 5.00 -> -9.00 65.00 6.00"));
        assertTrue(frame.contains("box -9.00 65.00 6.00 -> -8.00 66.00 7.00"));
    }

    @Test
    void magnetTakesBlockMobAndFishingDropsAndOffLeavesThemOnTheGround() {
        AABB area = new AABB(-30, 60, 15, 30, 70, 25);
        type("/mf magnet on", "/mf vein on");
        vein(0, 20, 3);
        // The coal ore at 5 64 20 stands alone, while breaking 0 64 20 with vein on takes its
        // whole three-block vein.
        type("/setblock 5 64 20 coal_ore", "break 5 64 20", "break 0 64 20", "fish cod 3");
        Minecraft mc = Minecraft.getInstance();
        type("/summon zombie 8 64 20");
        Entity zombie = mc.level.getEntities(null, area, e -> e instanceof Mob).get(0);
        mc.gameMode.attack(mc.player, zombie);
        assertFalse(zombie.isAlive());
        assertEquals(1, count("coal_ore"));
        assertEquals(3, count("iron_ore"));
        assertEquals(3, count("cod"));
        assertEquals(1, count("rotten_flesh"));
        assertEquals(0, itemsOnGround(area));

        type("/mf magnet off", "/setblock 5 64 20 coal_ore", "break 5 64 20", "fish cod 2");
        // With the magnet off, the coal lies in the area and the two cod lie in the player's
        // block, while the cod count in the inventory stays 3.
        assertEquals(1, itemsOnGround(area));
        assertEquals(3, count("cod"));
        assertEquals(2, itemsOnGround(new AABB(new BlockPos(0, 64, 0))));
    }

    @Test
    void eachVeinBlockBreaksOnceWithOneDrop() {
        type("/mf vein on");
        vein(-20, -20, 6);
        type("break -20 64 -20");
        // The magnet is off from setup, so six broken blocks leaving exactly six items shows that
        // none broke twice.
        assertEquals(6, itemsOnGround(new AABB(-25, 60, -25, -10, 70, -15)));
    }

    @Test
    void stackThatOnlyPartlyFitsLeavesItsRemainder() {
        // 2240 dirt is 35 stacks and the 60 cod take the last slot, so of 10 fished cod 4 fill it
        // to 64 and 6 stay on the ground.
        type("/give dirt 2240", "/give cod 60", "/mf magnet on", "fish cod 10");
        assertEquals(64, count("cod"));
        assertEquals(6, itemsOnGround(new AABB(new BlockPos(0, 64, 0))));

        type("/setblock 20 64 0 coal_ore", "break 20 64 0");
        // With every slot full, the magnet leaves the coal ore drop where it fell.
        assertEquals(0, count("coal_ore"));
        assertEquals(1, itemsOnGround(new AABB(new BlockPos(20, 64, 0))));
    }

    @Test
    void logoutDropsTheServersVeinAndMagnetState() {
        type("/mf vein on", "/mf magnet on", "press '", "tick");
        // Quitting clears all three kinds of server state for the player.
        type("quit");
        assertFalse(VeinMineManager.isPressed(Game.server()));
        assertFalse(VeinMineManager.isAlwaysOn(Game.server()));
        assertFalse(MagnetHandler.isActive(Game.server().getUUID()));
    }
}
