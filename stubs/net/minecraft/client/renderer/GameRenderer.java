// Stand-in for Minecraft 1.21.10's GameRenderer: holds the main camera.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera camera = new Camera();

    public Camera getMainCamera() { return camera; }
}
