// Stand-in for Minecraft 1.21.10's Inventory: the player's 36 slots and the selected hotbar slot.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public static final int INVENTORY_SIZE = 36;
    private int selected = 0;

    /**
     * This holds 36 slots only; Minecraft's also holds armour and offhand.
     */
    public Inventory() { super(INVENTORY_SIZE); }

    /** True only when all of the stack went in; the stack is shrunk by what did. */
    public boolean add(ItemStack stack) {
        addItem(stack);
        return stack.isEmpty();
    }

    public int getFreeSlot() {
        for (int i = 0; i < getContainerSize(); i++) if (getItem(i).isEmpty()) return i;
        return -1;
    }

    public int getSelectedSlot() { return selected; }
    public void setSelectedSlot(int slot) { selected = slot; }
    public ItemStack getSelectedItem() { return getItem(selected); }
}
