// Stand-in for Minecraft 1.21.10's BlockHitResult: a click or the crosshair on a block face.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final BlockPos blockPos;
    private final boolean miss;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        this(location, direction, blockPos, inside, false);
    }

    /**
     * location, direction and inside are dropped, while Minecraft keeps them and gives back
     * location and direction.
     */
    private BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside, boolean miss) {
        this.blockPos = blockPos;
        this.miss = miss;
    }

    public static BlockHitResult miss(Vec3 location, Direction direction, BlockPos blockPos) {
        return new BlockHitResult(location, direction, blockPos, false, true);
    }

    public BlockPos getBlockPos() { return blockPos; }

    @Override
    public Type getType() { return miss ? Type.MISS : Type.BLOCK; }
}
