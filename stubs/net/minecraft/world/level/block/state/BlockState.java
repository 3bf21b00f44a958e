// Stand-in for Minecraft 1.21.10's BlockState: a block placed in the world.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block getBlock() { return block; }
    public boolean isAir() { return block == Blocks.AIR; }

    /** Air has no collision shape, every other block a full one. */
    public VoxelShape getCollisionShape(Level level, BlockPos pos) {
        // Chests too; Minecraft's chest shape is smaller.
        return isAir() ? VoxelShape.EMPTY : VoxelShape.BLOCK;
    }
}
