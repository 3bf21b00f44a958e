// Stand-in for Minecraft 1.21.10's Block: a block type with its hardness and its own item.
package net.minecraft.world.level.block;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final float hardness;
    private final boolean pickaxe;
    private final BlockState state;
    private final BlockItem item;

    /** pickaxe: mined fast with a pickaxe (stone and ores). */
    public Block(float hardness, boolean pickaxe) {
        this.hardness = hardness;
        this.pickaxe = pickaxe;
        this.state = new BlockState(this);
        this.item = new BlockItem(this);
    }

    public BlockState defaultBlockState() { return state; }
    public Item asItem() { return item; }
    public float getHardness() { return hardness; }
    public boolean isMinedWithPickaxe() { return pickaxe; }
}
