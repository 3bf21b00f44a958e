// Stand-in for Minecraft 1.21.10's ShapeRenderer: prints each line box instead of drawing it.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.world.phys.Vec3;

public final class ShapeRenderer {
    private ShapeRenderer() {}

    /** The box is given relative to the camera; it is printed where it stands in the world. */
    public static void renderLineBox(PoseStack.Pose pose, VertexConsumer buffer,
                                     double minX, double minY, double minZ, double maxX, double maxY, double maxZ,
                                     float red, float green, float blue, float alpha) {
        // Pose and colour are ignored here; Minecraft draws the box with them.
        Vec3 cam = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
        Main.print("box " + new Vec3(minX + cam.x, minY + cam.y, minZ + cam.z)
            + " -> " + new Vec3(maxX + cam.x, maxY + cam.y, maxZ + cam.z));
    }
}
