// Stand-in for NeoForge 21.10's RenderLevelStageEvent: a stage of drawing the world in a frame.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.neoforged.bus.api.Event;

public abstract class RenderLevelStageEvent extends Event {
    private final PoseStack poseStack;

    protected RenderLevelStageEvent(PoseStack poseStack) { this.poseStack = poseStack; }

    public PoseStack getPoseStack() { return poseStack; }

    public static class AfterTranslucentBlocks extends RenderLevelStageEvent {
        public AfterTranslucentBlocks(PoseStack poseStack) { super(poseStack); }
    }
}
