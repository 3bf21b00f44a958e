/*
 * Registers client-side chat commands under /mineflow and the /mf alias, and turns each one into a
 * change of the shared bot settings. Handlers write to BotState statics (mode, target list, chest
 * position) or VeinMiner fields, then call AutoMineConfig.save() so the file on disk follows every
 * accepted change. The magnet handler differs: it keys its flag by the local player's UUID in
 * MagnetHandler and does not save. Every handler replies through msg() as one chat message; those
 * that change state return 0 when they reject input or find nothing to change, and 1 otherwise.
 */
package flow.mine.mineflow;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/**
 * /mineflow command tree:
 *
 *   /mineflow mine                          — set mode = Mining
 *   /mineflow xp                            — set mode = XP Farm
 *   /mineflow off                           — set mode = Off
 *   /mineflow add <block>                   — add target block
 *   /mineflow remove <block>                — remove target block
 *   /mineflow list                          — list target blocks
 *   /mineflow chest set <pos>               — set output chest coordinates
 *   /mineflow chest clear                   — clear chest position
 *   /mineflow vein on                       — enable vein miner (always active)
 *   /mineflow vein off                      — disable vein miner
 *   /mineflow vein size <1-128>             — max vein size
 *   /mineflow magnet on                     — enable magnet (collect drops)
 *   /mineflow magnet off                    — disable magnet
 *   /mineflow status                        — show current state
 *   /mineflow help                          — show command summary
 *
 * Also registered as /mf (same tree).
 *
 * Modes are mutually exclusive: setting one disables the other.
 */
public final class AutoMineCommand {

    /**
     * Holds only static members, so it is never instantiated.
     */
    private AutoMineCommand() {}

    // ---------------------------------------------------------------
    //  Registration
    // ---------------------------------------------------------------

    public static void register(RegisterClientCommandsEvent event) {
        // Entry point for the client command registration event; it delegates so the same tree can
        // be built against any dispatcher.
        register(event.getDispatcher());
    }

    /**
     * Builds the /mineflow tree and the /mf alias. A bare /mineflow or /mf prints the same help
     * as /mineflow help.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Each literal leaf runs its handler, and the root's own executes gives a bare /mineflow
        // the help output. The add suggester offers every registered block id. The remove
        // suggester offers only the ids of blocks now in the target list and drops any block whose
        // key is null, so Tab for remove shows only what can actually be removed.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("mineflow")
            .executes(AutoMineCommand::showHelp)

            // ── Mode selection ─────────────────────────────────────
            .then(Commands.literal("mine")
                .executes(ctx -> startMode(ctx, BotMode.MINE)))

            .then(Commands.literal("xp")
                .executes(ctx -> startMode(ctx, BotMode.XP)))

            .then(Commands.literal("off")
                .executes(AutoMineCommand::stopBot))

            // ── Block targets ──────────────────────────────────────
            .then(Commands.literal("add")
                .then(Commands.argument("block", ResourceLocationArgument.id())
                    .suggests((ctx, b) -> SharedSuggestionProvider.suggestResource(
                        BuiltInRegistries.BLOCK.keySet(), b))
                    .executes(AutoMineCommand::cmdAdd)))

            .then(Commands.literal("remove")
                .then(Commands.argument("block", ResourceLocationArgument.id())
                    .suggests((ctx, b) -> SharedSuggestionProvider.suggestResource(
                        BotState.getTargetBlocks().stream()
                            .map(bl -> BuiltInRegistries.BLOCK.getKey(bl))
                            .filter(rl -> rl != null)
                            .collect(Collectors.toList()), b))
                    .executes(AutoMineCommand::cmdRemove)))

            .then(Commands.literal("list")
                .executes(AutoMineCommand::cmdList))

            // ── Output chest ───────────────────────────────────────
            .then(Commands.literal("chest")
                .then(Commands.literal("set")
                    .then(Commands.argument("pos", BlockPosArgument.blockPos())
                        .executes(AutoMineCommand::cmdChestSet)))
                .then(Commands.literal("clear")
                    .executes(AutoMineCommand::cmdChestClear)))


            // ── Vein Miner ─────────────────────────────────────────
            .then(Commands.literal("vein")
                .then(Commands.literal("on")
                    .executes(ctx -> cmdVein(ctx, true)))
                .then(Commands.literal("off")
                    .executes(ctx -> cmdVein(ctx, false)))
                .then(Commands.literal("size")
                    .then(Commands.argument("n", IntegerArgumentType.integer(1, 128))
                        .executes(AutoMineCommand::cmdVeinSize))))

            // ── Magnet ─────────────────────────────────────────────
            .then(Commands.literal("magnet")
                .then(Commands.literal("on")
                    .executes(ctx -> cmdMagnet(ctx, true)))
                .then(Commands.literal("off")
                    .executes(ctx -> cmdMagnet(ctx, false))))

            // ── Status / help ──────────────────────────────────────
            .then(Commands.literal("status")
                .executes(AutoMineCommand::cmdStatus))

            .then(Commands.literal("help")
                .executes(AutoMineCommand::showHelp));

        // The root must be registered before the alias below, because the alias looks up the
        // mineflow child on the dispatcher root to redirect to, and in the other order getChild
        // would find nothing. With the redirect, /mf mine parses through the mineflow children,
        // while a bare /mf runs the alias node's own executes and prints help.
        dispatcher.register(root);

        // /mf alias
        dispatcher.register(
            Commands.literal("mf")
                .executes(AutoMineCommand::showHelp)
                .redirect(dispatcher.getRoot().getChild("mineflow")));
    }

    // ---------------------------------------------------------------
    //  Command handlers
    // ---------------------------------------------------------------

    private static int startMode(CommandContext<CommandSourceStack> ctx, BotMode mode) {
        // setMode also stores a non-OFF mode as the one toggle() restores, so /mineflow xp, then
        // off, then a toggle comes back in XP.
        BotState.setMode(mode);
        // The chosen mode is written at once, but load() always starts the bot OFF and only keeps
        // this mode as the one to restore.
        AutoMineConfig.save();
        msg(ctx, "§a[MineFlow] " + mode.display() + " §aativado.");
        return 1;
    }

    private static int stopBot(CommandContext<CommandSourceStack> ctx) {
        // OFF leaves the remembered last mode unchanged, so a later toggle resumes the mode that
        // was running.
        BotState.setMode(BotMode.OFF);
        AutoMineConfig.save();
        msg(ctx, "§c[MineFlow] Bot desativado.");
        return 1;
    }

    private static int cmdAdd(CommandContext<CommandSourceStack> ctx) {
        Block b = resolveBlock(ctx);
        // resolveBlock yields null both for an id missing from the block registry and for an
        // argument that could not be read, so both cases end in the same not-found reply with
        // result 0.
        if (b == null) { msg(ctx, "§c[MineFlow] Bloco não encontrado."); return 0; }
        // addTarget returns false for a block already in the list, and then nothing is saved.
        if (!BotState.addTarget(b)) {
            msg(ctx, "§e[MineFlow] Já na lista: §f" + id(b)); return 0;
        }
        // Saving happens only after the list actually changed.
        AutoMineConfig.save();
        msg(ctx, "§a[MineFlow] Adicionado: §f" + id(b));
        return 1;
    }

    private static int cmdRemove(CommandContext<CommandSourceStack> ctx) {
        Block b = resolveBlock(ctx);
        if (b == null) { msg(ctx, "§c[MineFlow] Bloco não encontrado."); return 0; }
        // removeTarget is false when the block was not in the list; the list and the file are left
        // as they are.
        if (!BotState.removeTarget(b)) {
            msg(ctx, "§e[MineFlow] Não está na lista: §f" + id(b)); return 0;
        }
        AutoMineConfig.save();
        msg(ctx, "§c[MineFlow] Removido: §f" + id(b));
        return 1;
    }

    private static int cmdList(CommandContext<CommandSourceStack> ctx) {
        var list = BotState.getTargetBlocks();
        // An empty list still counts as success: it returns 1 and prints a hint instead of the
        // header.
        if (list.isEmpty()) {
            msg(ctx, "§7[MineFlow] Nenhum alvo. Use /mineflow add <bloco>"); return 1;
        }
        // The header shows the count, then one indented line per id in list order; with the
        // built-in list the first entry is minecraft:coal_ore.
        StringBuilder sb = new StringBuilder("§e[MineFlow] Alvos (" + list.size() + "):");
        for (Block b : list) sb.append("\n  §f").append(id(b));
        msg(ctx, sb.toString());
        return 1;
    }

    private static int cmdChestSet(CommandContext<CommandSourceStack> ctx) {
        try {
            // Coordinates, including relative ~ forms, are resolved against the command source.
            // Any failure while resolving is caught and reported as an invalid position with
            // result 0, so it never surfaces as an exception.
            BlockPos pos = BlockPosArgument.getBlockPos(ctx, "pos");
            BotState.setChestPos(pos);
            AutoMineConfig.save();
            msg(ctx, "§a[MineFlow] Baú definido em: §f"
                + pos.getX() + " " + pos.getY() + " " + pos.getZ());
            return 1;
        } catch (Exception e) {
            msg(ctx, "§c[MineFlow] Posição inválida."); return 0;
        }
    }

    private static int cmdChestClear(CommandContext<CommandSourceStack> ctx) {
        // Null is the not-configured value: hasChest() turns false and save() then leaves out the
        // chest entry.
        BotState.setChestPos(null);
        AutoMineConfig.save();
        msg(ctx, "§c[MineFlow] Posição do baú removida.");
        return 1;
    }

    private static int cmdVein(CommandContext<CommandSourceStack> ctx, boolean on) {
        // The flag is set locally, persisted, and sent to the server as a VeinAlwaysOnPacket so
        // both sides hold the same value. The reply notes that the held key works in either state.
        VeinMiner.enabled = on;
        AutoMineConfig.save();
        ClientPacketDistributor.sendToServer(new VeinAlwaysOnPacket(on));
        msg(ctx, on
            ? "§a[MineFlow] Vein Miner §asempre ativo§a. §7(tecla §f'§7 ainda funciona independente)"
            : "§c[MineFlow] Vein Miner desativado. §7(tecla §f'§7 ainda funciona ao segurar)");
        return 1;
    }


    private static int cmdVeinSize(CommandContext<CommandSourceStack> ctx) {
        // Brigadier already limits n to 1..128 while parsing, so out-of-range input never reaches
        // here. These are the same bounds as veinMinerMax in Config.
        int n = IntegerArgumentType.getInteger(ctx, "n");
        VeinMiner.maxVein = n;
        AutoMineConfig.save();
        msg(ctx, "§a[MineFlow] Tamanho máximo de veia: §f" + n);
        return 1;
    }

    private static int cmdMagnet(CommandContext<CommandSourceStack> ctx, boolean on) {
        // Magnet state is keyed by the player's UUID, so a loaded local player is required;
        // outside a world the command fails with 0. AutoMineConfig.save() does not write this
        // state, so the file does not restore it.
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) { msg(ctx, "§c[MineFlow] Magnet só funciona em jogo."); return 0; }
        MagnetHandler.setActive(player.getUUID(), on);
        msg(ctx, "§a[MineFlow] Magnet " + (on ? "§aativado" : "§cdesativado") + "§a.");
        return 1;
    }

    private static int cmdStatus(CommandContext<CommandSourceStack> ctx) {
        StringBuilder sb = new StringBuilder();
        sb.append("§e[MineFlow] Status:\n");
        // The status is built as one message of newline-separated lines. The vein line shows the
        // always-on flag and the current maxVein; with the flag on and maxVein 32 it reads Sempre
        // ativo (max: 32).
        sb.append("  §7Modo: §f").append(BotState.getMode().display()).append("\n");
        sb.append("  §7Vein Miner: §f").append(VeinMiner.enabled ? "§aSempre ativo" : "§7Tecla §f'§7 apenas")
            .append(" §7(max: §f").append(VeinMiner.maxVein).append("§7)\n");
        sb.append("  §7Baú: §f");
        // getChestPos is read only after hasChest() confirms it is non-null.
        if (BotState.hasChest()) {
            BlockPos cp = BotState.getChestPos();
            sb.append(cp.getX()).append(", ").append(cp.getY()).append(", ").append(cp.getZ());
        } else sb.append("§cnão configurado");
        sb.append("\n  §7Alvos: §f").append(BotState.getTargetBlocks().size()).append(" blocos");
        LocalPlayer statusPlayer = Minecraft.getInstance().player;
        // The magnet line is left out entirely when no player is loaded, because the lookup needs
        // the player's UUID.
        if (statusPlayer != null) {
            sb.append("\n  §7Magnet: §f")
              .append(MagnetHandler.isActive(statusPlayer.getUUID()) ? "§aOn" : "§cOff");
        }
        msg(ctx, sb.toString());
        return 1;
    }

    private static int showHelp(CommandContext<CommandSourceStack> ctx) {
        // This text is static and is not derived from the command nodes, so it must be edited by
        // hand whenever the tree in register changes.
        msg(ctx, "§e[MineFlow] Comandos:"
            + "\n  §f/mineflow mine§7                      — mineração automática"
            + "\n  §f/mineflow xp§7                        — farm de XP"
            + "\n  §f/mineflow off§7                       — desativar bot"
            + "\n  §f/mineflow add <bloco>§7               — adicionar alvo §8[Tab]"
            + "\n  §f/mineflow remove <bloco>§7            — remover alvo §8[Tab]"
            + "\n  §f/mineflow list§7                      — listar alvos"
            + "\n  §f/mineflow chest set <x> <y> <z>§7    — definir baú §8[~]"
            + "\n  §f/mineflow chest clear§7               — remover baú"
            + "\n  §f/mineflow vein on§7                — sempre ativo (sem precisar da tecla)"
            + "\n  §f/mineflow vein off§7               — desativa sempre ativo §8(tecla §7'§8 continua)"
            + "\n  §f/mineflow vein size <1-128>§7      — tamanho máximo de veia"
            + "\n  §8Tecla §7' §8— segurar ativa vein mine pontualmente"
            + "\n  §f/mineflow magnet on|off§7              — coleta automática de drops"
            + "\n  §f/mineflow status§7                    — ver estado atual"
            + "\n  §f/mineflow help§7                      — este menu"
            + "\n§8Tecla §7G §8— ligar/desligar rapidamente");
        return 1;
    }

    // ---------------------------------------------------------------
    //  Helpers
    // ---------------------------------------------------------------

    private static Block resolveBlock(CommandContext<CommandSourceStack> ctx) {
        try {
            ResourceLocation rl = ResourceLocationArgument.getId(ctx, "block");
            // The registry lookup returns an Optional holder, and an unknown id maps to null
            // rather than to a default block. Any exception from reading the argument also becomes
            // null, so callers need only a null check.
            return BuiltInRegistries.BLOCK.get(rl).map(h -> h.value()).orElse(null);
        } catch (Exception e) { return null; }
    }

    private static String id(Block block) {
        // Falls back to the text unknown when the block has no registry key, so messages never
        // print null.
        ResourceLocation rl = BuiltInRegistries.BLOCK.getKey(block);
        return rl != null ? rl.toString() : "unknown";
    }

    private static void msg(CommandContext<CommandSourceStack> ctx, String text) {
        // Sent as a success message without broadcasting to operators; the supplier builds the
        // component lazily.
        ctx.getSource().sendSuccess(() -> Component.literal(text), false);
    }
}
