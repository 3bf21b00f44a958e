/*
 * Shows a welcome banner in chat 60 client ticks after login through WelcomeScheduler, starts an
 * async update check and sends the saved always-on vein setting to the server. The banner is built
 * only when the delay ends, so it reads whatever UpdateChecker reports at that moment. It needs
 * Minecraft's local player and does nothing if there is none.
 */
package flow.mine.mineflow;

import java.net.URI;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public final class WelcomeHandler {
    @SubscribeEvent
    public void onLogIn(ClientPlayerNetworkEvent.LoggingIn event) {
        // The banner is queued before the update check starts, so the check has the 60-tick delay
        // to run before isUpdateAvailable is read.
        WelcomeScheduler.schedule(60, WelcomeHandler::sendWelcome);
        UpdateChecker.checkAsync();
        // The server keeps the always-on state per session, so the saved one is handed to it on login.
        ClientPacketDistributor.sendToServer(new VeinAlwaysOnPacket(VeinMiner.enabled));
    }

    private static void sendWelcome() {
        LocalPlayer player = Minecraft.getInstance().player;
        // The player can leave within the 60 ticks, so a null player ends the banner here instead
        // of throwing.
        if (player == null) return;

        // Dark-grey strikethrough spaces draw a horizontal rule, and the same line at the end
        // closes the banner.
        player.displayClientMessage(Component.literal("§8§m                                        "), false);
        player.displayClientMessage(
          Component.literal("  §b⛏ §lMineFlow §r§fv" + MineFlow.VERSION)
            .append(Component.literal("  §7— obrigado por usar!")), false);
        player.displayClientMessage(Component.literal(""), false);
        player.displayClientMessage(Component.literal("  §e✦ §7Comandos rápidos§e:"), false);
        player.displayClientMessage(cmdLine("§a", "/mineflow mine",            "§7— mineração automática"), false);
        player.displayClientMessage(cmdLine("§d", "/mineflow xp",              "§7— farm de XP com espada"), false);
        player.displayClientMessage(cmdLine("§e", "/mineflow add <bloco>",     "§7— adicionar bloco alvo"), false);
        player.displayClientMessage(cmdLine("§b", "/mineflow vein on",         "§7— ativar Vein Mine"), false);
        player.displayClientMessage(cmdLine("§6", "/mineflow magnet on",       "§7— coleta automática de drops"), false);
        player.displayClientMessage(cmdLine("§3", "/mineflow chest set <x y z>", "§7— definir baú de depósito"), false);
        player.displayClientMessage(cmdLine("§c", "/mineflow off",             "§7— desativar bot"), false);
        player.displayClientMessage(cmdLine("§f", "/mineflow help",            "§7— ver todos os comandos"), false);
        player.displayClientMessage(Component.literal(""), false);
        player.displayClientMessage(
          Component.literal("  §8[§aG§8] §7Liga/desliga  §8[§b'§8] §7Segurar = Vein Mine"), false);

        if (UpdateChecker.isUpdateAvailable()) {
            // URI.create throws on a malformed update URL, and WelcomeScheduler logs that failure;
            // the closing rule is then never sent.
            MutableComponent updateMsg = Component.literal(
              "  §eAtualização disponível: §fv" + UpdateChecker.getLatestVersion()
              + " §e→ §n[clique para baixar]")
              .withStyle(style -> style.withClickEvent(
                new ClickEvent.OpenUrl(URI.create(UpdateChecker.getUpdateUrl()))));
            player.displayClientMessage(updateMsg, false);
        }

        player.displayClientMessage(Component.literal("§8§m                                        "), false);
    }

    private static MutableComponent cmdLine(
      String accentColour, String cmd, String description) {
        // The command is both the shown label and the text that a click places in the chat box
        // without running it. For example, "/mineflow add <bloco>" is inserted as is, so the user
        // replaces the placeholder before sending.
        var link = Component.literal("  " + accentColour + "[" + cmd + "]")
          .withStyle(style -> style
            .withClickEvent(new ClickEvent.SuggestCommand(cmd))
            .withUnderlined(false));
        return link.append(Component.literal(" " + description));
    }
}
