// Stand-in for Minecraft 1.21.10's HitResult: what the crosshair is on.
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type { MISS, BLOCK, ENTITY }

    public abstract Type getType();
}
