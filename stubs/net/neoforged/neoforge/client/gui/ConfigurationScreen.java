// Stand-in for NeoForge 21.10's ConfigurationScreen: a mod's config screen (nothing is drawn).
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

public class ConfigurationScreen extends Screen {
    public ConfigurationScreen(ModContainer container, Screen parent) {}
}
