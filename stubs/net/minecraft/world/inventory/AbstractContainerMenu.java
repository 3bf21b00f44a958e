// Stand-in for Minecraft 1.21.10's chest menu: the chest's slots, then the player's inventory slots.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class AbstractContainerMenu {
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private final SimpleContainer chest;
    private final Inventory inventory;

    public AbstractContainerMenu(int containerId, SimpleContainer chest, Inventory inventory) {
        this.containerId = containerId;
        this.chest = chest;
        this.inventory = inventory;
        for (int i = 0; i < chest.getContainerSize(); i++) addSlot(new Slot(chest, i));
        for (int i = 0; i < inventory.getContainerSize(); i++) addSlot(new Slot(inventory, i));
    }

    private void addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
    }

    /** QUICK_MOVE moves the slot's stack to the other side; what does not fit stays. */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        // Only QUICK_MOVE does anything here; Minecraft's menu also handles the other click types.
        if (type != ClickType.QUICK_MOVE || slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        SimpleContainer to = slot.container == chest ? inventory : chest;
        slot.set(to.addItem(slot.getItem()));
    }
}
