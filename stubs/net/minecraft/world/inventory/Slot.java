// Stand-in for Minecraft 1.21.10's Slot: one slot of a container, shown in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    /** The slot's place in the menu. */
    public int index;
    private final int slot;

    public Slot(Container container, int slot) { this.container = container; this.slot = slot; }

    /** The slot's place in its container. */
    public int getSlotIndex() { return slot; }
    public ItemStack getItem() { return container.getItem(slot); }
    public void set(ItemStack stack) { container.setItem(slot, stack); }
}
