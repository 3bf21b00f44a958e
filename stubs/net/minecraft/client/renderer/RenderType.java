// Stand-in for Minecraft 1.21.10's RenderType: the line render type.
package net.minecraft.client.renderer;

public final class RenderType {
    private static final RenderType LINES = new RenderType();

    private RenderType() {}

    public static RenderType lines() { return LINES; }
}
