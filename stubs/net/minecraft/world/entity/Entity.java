// Stand-in for Minecraft 1.21.10's Entity: a position, a facing, an id and whether it is alive.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    protected final Level level;
    private final UUID uuid;
    private Vec3 pos;
    private float yRot, xRot;
    public float yRotO, xRotO;
    private boolean removed;

    public Entity(Level level, UUID uuid, double x, double y, double z) {
        this.level = level;
        this.uuid = uuid;
        this.pos = new Vec3(x, y, z);
    }

    public Level level() { return level; }
    public UUID getUUID() { return uuid; }
    public Vec3 position() { return pos; }
    public void setPos(double x, double y, double z) { pos = new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(pos.x, pos.y, pos.z); }
    /**
     * Fixed at 0, so getEyePosition gives the feet, while Minecraft gives each entity its own eye
     * height, about 1.62 for a standing player.
     */
    public float getEyeHeight() { return 0f; }
    public Vec3 getEyePosition() { return pos.add(0, getEyeHeight(), 0); }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public boolean isAlive() { return !removed; }
    public void discard() { removed = true; }
    public double distanceToSqr(Entity other) { return pos.distanceToSqr(other.pos); }
}
