// Stand-in for Minecraft 1.21.10's Screen: an open GUI screen (nothing is drawn).
package net.minecraft.client.gui.screens;

public class Screen {}
