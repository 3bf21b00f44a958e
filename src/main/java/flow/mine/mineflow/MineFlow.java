/*
 * Entry point of the mod on both sides. It registers the common config and two client-to-server
 * payloads, then adds game-bus listeners. Block breaks go to VeinMineManager, which can cancel the
 * event. Block, mob and fishing drops go to MagnetHandler. Logout clears the player's state in
 * both managers. The state read by VeinMineManager during a break arrives through VeinKeyPacket
 * and VeinAlwaysOnPacket.
 */
package flow.mine.mineflow;

import com.mojang.logging.LogUtils;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;

@Mod(MineFlow.MODID)
public class MineFlow {

    public static final String MODID = "mineflow";
    /**
     * UpdateChecker compares this string to the latest release tag, with a leading "v" stripped. A
     * tag "v1.2.3" therefore counts as no update.
     */
    public static final String VERSION = "1.2.3";
    public static final Logger LOGGER = LogUtils.getLogger();

    public MineFlow(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        // --- Pacotes de rede ---
        modEventBus.addListener(this::registerPayloads);

        // --- Eventos server-side ---
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, BlockEvent.BreakEvent.class, this::onBlockBreak);
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedOutEvent.class, this::onPlayerLeft);
        // HIGH priority makes MagnetHandler empty the drop lists before normal-priority listeners
        // see them.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, BlockDropsEvent.class, MagnetHandler::onBlockDrops);
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, LivingDropsEvent.class, MagnetHandler::onLivingDrops);
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, ItemFishedEvent.class, MagnetHandler::onItemFished);

        LOGGER.info("[MineFlow] Mod carregado — v{}.", VERSION);
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Both sides register the payloads under the version string "1", so they must agree on it.
        PayloadRegistrar registrar = event.registrar(MODID).versioned("1");

        // playToServer registers only the client-to-server direction. The server never sends these
        // payloads.
        registrar.playToServer(
                VeinKeyPacket.TYPE,
                VeinKeyPacket.STREAM_CODEC,
                VeinKeyPacket::handle);

        registrar.playToServer(
                VeinAlwaysOnPacket.TYPE,
                VeinAlwaysOnPacket.STREAM_CODEC,
                VeinAlwaysOnPacket::handle);
    }

    private void onBlockBreak(BlockEvent.BreakEvent event) {
        // Skips fake or client-side players, whose break event is not meant to be acted on here.
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // A true result cancels the event, so the ordinary break of this block does not go ahead.
        if (VeinMineManager.handleBlockBreak(level, event.getPos(), event.getState(), player)) {
            event.setCanceled(true);
        }
    }

    private void onPlayerLeft(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            VeinMineManager.onPlayerLeft(player);
            // Drops the UUID from the magnet set, so a player who rejoins starts with the magnet
            // off.
            MagnetHandler.setActive(player.getUUID(), false);
        }
    }
}
