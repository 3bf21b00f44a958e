// Stand-in for Minecraft 1.21.10's Item: stack size, durability and mining speed.
package net.minecraft.world.item;

import net.minecraft.world.level.block.state.BlockState;

public class Item {
    private final int maxStackSize;
    private final int maxDamage;
    private final float pickaxeSpeed;

    /** A maxDamage above 0 makes a tool (stack size 1); pickaxeSpeed applies to stone and ores. */
    public Item(int maxDamage, float pickaxeSpeed) {
        this.maxDamage = maxDamage;
        this.maxStackSize = maxDamage > 0 ? 1 : 64;
        this.pickaxeSpeed = pickaxeSpeed;
    }

    public int getMaxStackSize() { return maxStackSize; }
    public int getMaxDamage() { return maxDamage; }

    public float getDestroySpeed(BlockState state) {
        return state.getBlock().isMinedWithPickaxe() ? pickaxeSpeed : 1f;
    }
}
