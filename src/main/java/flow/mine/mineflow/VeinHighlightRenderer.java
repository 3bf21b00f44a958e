package flow.mine.mineflow;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShapeRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Outlines the block under the crosshair and the rest of its vein while the vein key is held.
 * MineFlowClient registers the class, so the listener is static.
 */
public final class VeinHighlightRenderer {

    private VeinHighlightRenderer() {}

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent.AfterTranslucentBlocks event) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing is drawn without a world, and nothing while the vein key is up: the outline
        // shows only while the key is held.
        if (mc.level == null || !MineFlowClient.KEY_VEIN.isDown()) return;
        // A miss also arrives as a BlockHitResult, so the type check is needed as well as the
        // instanceof.
        if (!(mc.hitResult instanceof BlockHitResult hit) || hit.getType() != HitResult.Type.BLOCK) return;

        BlockPos origin = hit.getBlockPos();
        Block block = mc.level.getBlockState(origin).getBlock();
        List<BlockPos> boxes = new ArrayList<>();
        // The origin goes in first because findVein leaves it out, so there are at most maxVein
        // boxes.
        boxes.add(origin);
        boxes.addAll(VeinMiner.findVein(mc.level, origin, block));

        // Lines are drawn relative to the camera, so each box is offset by the camera position.
        Vec3 cam = mc.gameRenderer.getMainCamera().getPosition();
        PoseStack.Pose pose = event.getPoseStack().last();
        VertexConsumer lines = mc.renderBuffers().bufferSource().getBuffer(RenderType.lines());
        for (BlockPos p : boxes) {
            double x = p.getX() - cam.x, y = p.getY() - cam.y, z = p.getZ() - cam.z;
            // Each box spans exactly one block, from its corner to the corner plus 1 on every
            // axis, drawn light blue and fully opaque.
            ShapeRenderer.renderLineBox(pose, lines, x, y, z, x + 1, y + 1, z + 1, 0.2f, 0.8f, 1f, 1f);
        }
    }
}
