// Stand-in for Minecraft 1.21.10's ItemStack: an item, a count and the damage taken.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private int damage;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public boolean isEmpty() { return item == null || count <= 0; }
    public Item getItem() { return item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void grow(int n) { count += n; }
    public void shrink(int n) { count -= n; }
    public int getMaxStackSize() { return isEmpty() ? 64 : item.getMaxStackSize(); }
    public boolean isDamageableItem() { return !isEmpty() && item.getMaxDamage() > 0; }
    public int getMaxDamage() { return isEmpty() ? 0 : item.getMaxDamage(); }
    public int getDamageValue() { return damage; }
    /**
     * Not clamped here, while Minecraft clamps damage between 0 and the max damage.
     */
    public void setDamageValue(int damage) { this.damage = damage; }

    public float getDestroySpeed(BlockState state) { return isEmpty() ? 1f : item.getDestroySpeed(state); }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack c = new ItemStack(item, count);
        c.damage = damage;
        return c;
    }

    public ItemStack split(int n) {
        ItemStack part = copy();
        part.count = Math.min(n, count);
        shrink(part.count);
        return part;
    }

    /**
     * Only item and damage are compared, while Minecraft compares every data component.
     */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.item == b.item && a.damage == b.damage;
    }

    @Override
    public String toString() {
        if (isEmpty()) return "empty";
        return count + " " + BuiltInRegistries.ITEM.getKey(item) + (damage > 0 ? " (damage " + damage + ")" : "");
    }
}
