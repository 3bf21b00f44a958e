// Stand-in for Minecraft 1.21.10's KeyMapping: a named key that is down or up.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping {
    public record Category(ResourceLocation id) {}

    private final String name;
    private final int keyCode;
    private boolean down;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int keyCode, Category category) {
        // Conflict context, input type and category are dropped here; the real KeyMapping keeps
        // all three.
        this(name, keyCode, category);
    }

    public KeyMapping(String name, int keyCode, Category category) {
        this.name = name;
        this.keyCode = keyCode;
    }

    public String getName() { return name; }
    public int getKeyCode() { return keyCode; }
    public boolean isDown() { return down; }
    public void setDown(boolean down) { this.down = down; }
}
