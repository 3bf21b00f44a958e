// Stand-in for Minecraft 1.21.10's SimpleContainer: slots in a list, as a chest holds them.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final List<ItemStack> items;

    public SimpleContainer(int size) { items = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY)); }

    @Override public int getContainerSize() { return items.size(); }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

    /**
     * Fills stacks of the same item first, then empty slots. The given stack is shrunk by what
     * went in; the returned stack is what did not fit.
     */
    public ItemStack addItem(ItemStack stack) {
        // The caller's stack is shrunk here; Minecraft works on a copy and leaves it unchanged.
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
                ItemStack slot = items.get(i);
                if (pass == 0 && !slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
                    int n = Math.min(slot.getMaxStackSize() - slot.getCount(), stack.getCount());
                    if (n > 0) { slot.grow(n); stack.shrink(n); }
                } else if (pass == 1 && slot.isEmpty()) {
                    items.set(i, stack.split(stack.getMaxStackSize()));
                }
            }
        }
        return stack.isEmpty() ? ItemStack.EMPTY : stack;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++)
            if (!items.get(i).isEmpty()) sb.append(sb.length() > 0 ? ", " : "").append(i).append(": ").append(items.get(i));
        return sb.length() > 0 ? sb.toString() : "empty";
    }
}
