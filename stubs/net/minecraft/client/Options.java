// Stand-in for Minecraft 1.21.10's Options: the game's own key mappings and the registered ones.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import org.lwjgl.glfw.GLFW;

public class Options {
    private static final KeyMapping.Category MOVEMENT =
        new KeyMapping.Category(ResourceLocation.fromNamespaceAndPath("minecraft", "movement"));

    /** Every key that can be pressed: the game's below and those of RegisterKeyMappingsEvent. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final KeyMapping keyUp = add(new KeyMapping("key.forward", GLFW.GLFW_KEY_W, MOVEMENT));
    public final KeyMapping keyLeft = add(new KeyMapping("key.left", GLFW.GLFW_KEY_A, MOVEMENT));
    public final KeyMapping keyDown = add(new KeyMapping("key.back", GLFW.GLFW_KEY_S, MOVEMENT));
    public final KeyMapping keyRight = add(new KeyMapping("key.right", GLFW.GLFW_KEY_D, MOVEMENT));
    public final KeyMapping keyJump = add(new KeyMapping("key.jump", GLFW.GLFW_KEY_SPACE, MOVEMENT));
    /**
     * Bound by code alone; the game marks this key as a mouse button.
     */
    public final KeyMapping keyAttack = add(new KeyMapping("key.attack", GLFW.GLFW_MOUSE_BUTTON_LEFT, MOVEMENT));

    private KeyMapping add(KeyMapping key) {
        keyMappings.add(key);
        return key;
    }
}
