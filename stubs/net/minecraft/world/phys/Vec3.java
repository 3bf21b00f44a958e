// Stand-in for Minecraft 1.21.10's Vec3: an immutable point.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class Vec3 {
    public final double x, y, z;

    public Vec3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public static Vec3 atCenterOf(BlockPos p) { return new Vec3(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5); }

    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }

    public double distanceToSqr(Vec3 o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceTo(Vec3 o) { return Math.sqrt(distanceToSqr(o)); }

    /**
     * Rounds to two decimals, while Minecraft prints the full values, comma-separated in
     * parentheses.
     */
    @Override
    public String toString() { return String.format(java.util.Locale.ROOT, "%.2f %.2f %.2f", x, y, z); }
}
