// Stand-in for NeoForge 21.10's ItemFishedEvent: a fishing catch, before it lands.
package net.neoforged.neoforge.event.entity.player;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Not cancellable, unlike NeoForge's.
 */
public class ItemFishedEvent extends PlayerEvent {
    private final List<ItemStack> drops;

    public ItemFishedEvent(Player player, List<ItemStack> drops) {
        super(player);
        this.drops = drops;
    }

    public List<ItemStack> getDrops() { return drops; }
}
