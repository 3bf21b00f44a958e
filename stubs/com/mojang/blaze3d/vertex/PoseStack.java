// Stand-in for Mojang's PoseStack: the render transform (always identity here).
package com.mojang.blaze3d.vertex;

public class PoseStack {
    public static final class Pose {}

    private final Pose pose = new Pose();

    public Pose last() { return pose; }
}
