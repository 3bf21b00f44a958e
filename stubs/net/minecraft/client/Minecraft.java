// Stand-in for Minecraft 1.21.10's Minecraft: the client's player, world, keys, screen and crosshair.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public Level level;
    public MultiPlayerGameMode gameMode;
    public final Options options = new Options();
    public Screen screen;
    public HitResult hitResult;
    public final GameRenderer gameRenderer = new GameRenderer();
    private final RenderBuffers renderBuffers = new RenderBuffers();

    public static Minecraft getInstance() { return INSTANCE; }

    public RenderBuffers renderBuffers() { return renderBuffers; }
}
