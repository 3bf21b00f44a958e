// Stand-in for Mojang's VertexConsumer: a buffer that shapes are drawn into.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {}
