/*
 * Types /mineflow and /mf commands into one booted game. It checks the chat answer and what
 * reaches the saved JSON, BotState, VeinMiner, VeinMineManager and MagnetHandler. All tests share
 * that game and its config file, so a setting one test changes, such as vein size 1 or the chest
 * target, stays for later ones.
 */
package flow.mine.mineflow;

import static flow.mine.mineflow.Game.saved;
import static flow.mine.mineflow.Game.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The /mineflow commands, typed into the game, with their answers and saved settings. */
class CommandsTest {

    @BeforeAll
    static void boot() {
        Game.bootFresh();
    }

    @Test
    void modeCommandsAnswerAndSave() throws Exception {
        assertTrue(type("/mineflow mine").contains("[MineFlow] Mine ativado."));
        assertEquals("MINE", saved().get("mode").getAsString());
        assertTrue(type("/mineflow xp").contains("[MineFlow] XP Farm ativado."));
        assertEquals("XP", saved().get("mode").getAsString());
        assertTrue(type("/mineflow off").contains("[MineFlow] Bot desativado."));
        assertEquals("OFF", saved().get("mode").getAsString());
    }

    @Test
    void targetsAreAddedRemovedAndListed() throws Exception {
        // An id not in the block registry is refused with the not-found answer.
        assertTrue(type("/mineflow add minecraft:no_such_block").contains("Bloco não encontrado."));
        assertTrue(type("/mineflow add minecraft:dirt").contains("Adicionado: minecraft:dirt"));
        assertTrue(saved().get("targets").toString().contains("minecraft:dirt"));
        // A second add of the same id gets the already-listed answer.
        assertTrue(type("/mineflow add minecraft:dirt").contains("Já na lista: minecraft:dirt"));
        assertTrue(type("/mineflow list").contains("  minecraft:dirt"));
        assertTrue(type("/mineflow remove minecraft:dirt").contains("Removido: minecraft:dirt"));
        assertFalse(saved().get("targets").toString().contains("minecraft:dirt"));
        // Removing an id no longer listed gets the not-in-list answer.
        assertTrue(type("/mineflow remove minecraft:dirt").contains("Não está na lista: minecraft:dirt"));
    }

    @Test
    void tabSuggestsRegistryBlocksToAddAndTargetsToRemove() {
        assertEquals("minecraft:iron_ore", type("tab /mineflow add minecraft:iron"));
        assertTrue(type("tab /mineflow add minecraft:st").contains("minecraft:stone"));
        // Remove suggestions come from the current targets, not the registry: coal_ore is offered,
        // and stone, a block but not a target, is not.
        String remove = type("tab /mineflow remove minecraft:");
        assertTrue(remove.contains("minecraft:coal_ore"));
        assertFalse(remove.contains("minecraft:stone"));
    }

    @Test
    void chestIsSetAbsoluteOrRelativeAndCleared() throws Exception {
        assertTrue(type("/mineflow chest set 5 64 -7").contains("Baú definido em: 5 64 -7"));
        assertEquals(-7, saved().getAsJsonObject("chest").get("z").getAsInt());
        // Tilde coordinates are relative to the player's block, here 0 64 0, so ~1 ~ ~-2 gives
        // 0+1, 64, 0-2 = 1 64 -2.
        assertTrue(type("/mineflow chest set ~1 ~ ~-2").contains("Baú definido em: 1 64 -2"));
        assertTrue(type("/mineflow chest clear").contains("Posição do baú removida."));
        // Clearing removes the chest key from the saved file entirely.
        assertFalse(saved().has("chest"));
    }

    @Test
    void veinCommandsSaveAndReachTheServer() throws Exception {
        // Vein off is checked on the server side as well, through VeinMineManager's always-on
        // flag.
        assertTrue(type("/mineflow vein off").contains("Vein Miner desativado."));
        assertFalse(saved().get("vein_enabled").getAsBoolean());
        assertFalse(VeinMineManager.isAlwaysOn(Game.server()));
        assertTrue(type("/mineflow vein on").contains("sempre ativo"));
        assertTrue(VeinMineManager.isAlwaysOn(Game.server()));

        // The command's integer argument bounds size to 1..128, and its own error text answers
        // out-of-range values.
        assertTrue(type("/mineflow vein size 0").contains("Integer must not be less than 1, found 0"));
        assertTrue(type("/mineflow vein size 129").contains("Integer must not be more than 128, found 129"));
        assertTrue(type("/mineflow vein size 128").contains("Tamanho máximo de veia: 128"));
        assertEquals(128, saved().get("vein_max").getAsInt());
        // The smallest allowed size reaches VeinMiner.maxVein directly.
        type("/mineflow vein size 1");
        assertEquals(1, VeinMiner.maxVein);
    }

    @Test
    void magnetStatusAndHelp() {
        assertTrue(type("/mineflow magnet on").contains("Magnet ativado."));
        assertTrue(MagnetHandler.isActive(Game.player().getUUID()));
        assertTrue(type("/mineflow status").contains("Magnet: On"));
        assertTrue(type("/mineflow magnet off").contains("Magnet desativado."));
        assertTrue(type("/mineflow status").contains("Magnet: Off"));
        assertTrue(type("/mineflow help").contains("[MineFlow] Comandos:"));
        // A bare /mineflow prints the same text as help.
        assertEquals(type("/mineflow help"), type("/mineflow"));
    }

    @Test
    void mfDoesWhatMineflowDoes() {
        // The /mf alias answers exactly as /mineflow does.
        assertEquals(type("/mineflow status"), type("/mf status"));
        assertTrue(type("/mf list").contains("[MineFlow] Alvos ("));
        assertTrue(type("/mf add minecraft:chest").contains("Adicionado: minecraft:chest"));
        // A target added through /mf lands in BotState.
        assertTrue(BotState.isTarget(net.minecraft.world.level.block.Blocks.CHEST));
    }
}
