/*
 * Runs the bot through one full chest trip, then fills the chest so the next unload overflows it.
 * A nearly full inventory makes the bot mine one ore, carry it to the set chest and resume mining.
 * chatUntil gathers chat tick by tick, and the test reads the chest straight from the server
 * level.
 */
package flow.mine.mineflow;

import static flow.mine.mineflow.Game.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A full inventory sends the mining bot back along its route to the chest, and back to work. */
class BotChestTest {

    @BeforeAll
    static void boot() {
        Game.bootFresh();
    }

    /**
     * Ticks one at a time and splits each tick's output into lines, until the wanted line has been
     * said or maxTicks pass. It returns everything said either way, so a failing assertion shows
     * the whole chat.
     */
    private static List<String> chatUntil(String line, int maxTicks) {
        List<String> said = new ArrayList<>();
        for (int i = 0; i < maxTicks && !said.contains(line); i++) said.addAll(List.of(type("tick").split("\n")));
        return said;
    }

    @Test
    void botUnloadsIntoTheChestReturnsAndStopsWhenTheChestFillsDuringAnUnload() {
        // 2176 dirt is 34 stacks of 64, so with the pickaxe one of the 36 main slots stays free;
        // one mined coal ore fills the inventory and sends the bot to the chest.
        type("/give diamond_pickaxe", "/give dirt 2176", "/mf magnet on", "/mf vein off",
            "/setblock 0 64 -3 chest", "/mf chest set 0 64 -3",
            "/setblock 0 64 6 coal_ore", "/setblock 1 64 10 coal_ore", "/mf mine");
        List<String> said = chatUntil("[MineFlow] Retomando mineração.", 600);
        assertTrue(said.indexOf("[MineFlow] Baú descarregado — retornando à mineração.") >= 0, said.toString());
        assertTrue(said.contains("[MineFlow] Retomando mineração."), said.toString());
        SimpleContainer chest = Game.server().level().getChest(new BlockPos(0, 64, -3));
        assertTrue(chest.toString().contains("1 minecraft:coal_ore"), chest.toString());

        // Room for one more ore: the next ore mined goes in, a slot frees up, the 64 stay.
        for (int i = 1; i < chest.getContainerSize(); i++) chest.setItem(i, new ItemStack(Blocks.STONE.asItem(), 64));
        // Slot 0 holds the one coal ore from the first unload, so 1 + 62 = 63 leaves room for
        // exactly one more.
        chest.getItem(0).grow(62);
        Game.player().getInventory().setItem(1, ItemStack.EMPTY);
        Game.player().getInventory().setItem(35, new ItemStack(Blocks.COAL_ORE.asItem(), 64));
        assertTrue(chatUntil("[MineFlow] Baú cheio — desativado.", 600).contains("[MineFlow] Baú cheio — desativado."));
        assertFalse(BotState.isActive());
        assertEquals(64, chest.getItem(0).getCount());
    }
}
