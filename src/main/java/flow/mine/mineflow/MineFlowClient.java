/*
 * Client-only entry point. It registers the config screen, the client event handlers and the key
 * mappings, then loads AutoMine settings and the saved route from disk. Each client tick it polls
 * the vein key and sends VeinKeyPacket only when the key's state changes. The server therefore
 * tracks press and release edges rather than getting one packet per tick.
 */
package flow.mine.mineflow;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

@Mod(value = MineFlow.MODID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = MineFlow.MODID, value = Dist.CLIENT)
public class MineFlowClient {

    /**
     * Places both keys in the vanilla "minecraft:misc" category instead of a new one.
     */
    private static final KeyMapping.Category CATEGORY =
            new KeyMapping.Category(ResourceLocation.fromNamespaceAndPath("minecraft", "misc"));

    public static final KeyMapping KEY_TOGGLE = new KeyMapping(
            "key.mineflow.toggle",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G,
            CATEGORY);

    public static final KeyMapping KEY_VEIN = new KeyMapping(
            "key.mineflow.vein",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_APOSTROPHE,
            CATEGORY);

    /**
     * Last state sent to the server. It starts false, so no packet goes out until the key is first
     * pressed.
     */
    private static boolean veinWasDown = false;

    public MineFlowClient(ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        NeoForge.EVENT_BUS.register(new BotTickHandler());
        NeoForge.EVENT_BUS.register(new WelcomeScheduler());
        NeoForge.EVENT_BUS.register(new WelcomeHandler());
        // Registered as a class, so only its static @SubscribeEvent methods are subscribed.
        NeoForge.EVENT_BUS.register(VeinHighlightRenderer.class);
        // Loaded at construction, so settings and route are in memory before any tick handler
        // reads them.
        AutoMineConfig.load();
        RouteMap.load();
        MineFlow.LOGGER.info("[MineFlow] Client carregado.");
    }

    @SubscribeEvent
    static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(KEY_TOGGLE);
        event.register(KEY_VEIN);
    }

    @SubscribeEvent
    static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        AutoMineCommand.register(event);
    }

    @SubscribeEvent
    static void onClientTick(ClientTickEvent.Post event) {
        // Edge detection: holding the key for 40 ticks sends one true packet, and releasing it
        // sends one false.
        boolean veinDown = KEY_VEIN.isDown();
        if (veinDown != veinWasDown) {
            ClientPacketDistributor.sendToServer(new VeinKeyPacket(veinDown));
            veinWasDown = veinDown;
        }
    }
}
