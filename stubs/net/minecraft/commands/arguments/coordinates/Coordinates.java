// Stand-in for Minecraft 1.21.10's Coordinates: x y z, each absolute or ~ relative to the source.
package net.minecraft.commands.arguments.coordinates;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public record Coordinates(double[] values, boolean[] relative) {
    public BlockPos getBlockPos(CommandSourceStack source) {
        Vec3 at = source.getPosition();
        double[] base = { at.x, at.y, at.z };
        double[] p = new double[3];
        for (int i = 0; i < 3; i++) p[i] = values[i] + (relative[i] ? base[i] : 0);
        return BlockPos.containing(p[0], p[1], p[2]);
    }
}
