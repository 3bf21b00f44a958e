package flow.mine.mineflow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

/**
 * Recolhe automaticamente itens que seriam jogados no chão
 * e os coloca diretamente no inventário do jogador.
 *
 * Estratégia: drenar os ItemEntity do BlockDropsEvent (ou LivingDropsEvent)
 * e remover os que entraram no inventário — impedindo que sejam spawnados no mundo.
 */
public final class MagnetHandler {

    private MagnetHandler() {}

    // ------------------------------------------------------------------
    // Estado por jogador (magnet ativo ou não)
    // ------------------------------------------------------------------

    private static final Set<UUID> activePlayers = new HashSet<>();

    public static void setActive(UUID playerId, boolean active) {
        if (active) activePlayers.add(playerId);
        else        activePlayers.remove(playerId);
    }

    public static boolean isActive(UUID playerId) {
        return activePlayers.contains(playerId);
    }

    // ------------------------------------------------------------------
    // Eventos
    // ------------------------------------------------------------------

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onBlockDrops(BlockDropsEvent event) {
        // Only breaks done by a server player are collected. A null breaker or any other entity
        // leaves the drops untouched.
        if (!(event.getBreaker() instanceof ServerPlayer player)) return;
        if (!isActive(player.getUUID())) return;
        collectFromItemEntities(player, event.getDrops());
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingDrops(LivingDropsEvent event) {
        var source = event.getSource();
        // getEntity is the entity credited with the damage, so only kills credited to a player are
        // collected.
        if (!(source.getEntity() instanceof ServerPlayer player)) return;
        if (!isActive(player.getUUID())) return;
        collectFromItemEntities(player, event.getDrops());
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onItemFished(ItemFishedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!isActive(player.getUUID())) return;

        // Insere cada item pescado no inventário; só o que não coube
        // permanece na lista de drops.
        List<ItemStack> drops = event.getDrops();
        // Holds only the leftovers of stacks that did not fully fit. Empty stacks are dropped from
        // the list.
        List<ItemStack> toKeep = new ArrayList<>();
        for (ItemStack stack : drops) {
            if (stack.isEmpty()) continue;
            // Inserting shrinks the stack it is given, so a copy is passed and the event's own
            // stack is never modified.
            ItemStack remainder = insertIntoInventory(player, stack.copy());
            if (!remainder.isEmpty()) toKeep.add(remainder);
        }
        // The event's list is changed in place because that list is what gets spawned. Whatever
        // did not fit stays as a normal fishing drop.
        drops.clear();
        drops.addAll(toKeep);
    }

    /**
     * Entities whose item fits completely are removed from the collection and are never spawned. A
     * partial fit leaves the entity in place with only the remainder.
     */
    private static void collectFromItemEntities(ServerPlayer player, Collection<ItemEntity> entities) {
        Iterator<ItemEntity> it = entities.iterator();
        while (it.hasNext()) {
            ItemEntity entity = it.next();
            ItemStack stack = entity.getItem();
            // Empty item entities are removed as well, since there is nothing to pick up.
            if (stack.isEmpty()) {
                it.remove();
                continue;
            }
            ItemStack remainder = insertIntoInventory(player, stack.copy());
            if (remainder.isEmpty()) {
                it.remove(); // remove a entidade da lista de drops → nunca vai ao mundo
            } else {
                // Example: 64 cobblestone with room for 40 leaves this entity holding 24.
                entity.setItem(remainder); // inventário cheio: atualiza entidade com o resto
            }
        }
    }

    // ------------------------------------------------------------------
    // Inserção direta no inventário
    // ------------------------------------------------------------------

    /**
     * Tenta inserir o stack no inventário do jogador.
     * Retorna o remainder (vazio se coube tudo, senão o que sobrou do stack).
     */
    private static ItemStack insertIntoInventory(ServerPlayer player, ItemStack stack) {
        // Primeiro tenta o add vanilla; true = tudo coube.
        boolean added = player.getInventory().add(stack);
        // Inventory.add shrinks the stack as it fills slots, so on false `stack` already holds
        // only the leftover.
        if (added) {
            return ItemStack.EMPTY;
        }
        // Se não coube tudo, tentativa de coleta parcial: iterar slots e mergeAdd manual.
        // Only the main slots are walked, so a leftover never lands in an armour or offhand slot.
        for (int i = 0; i < Inventory.INVENTORY_SIZE; i++) {
            ItemStack slot = player.getInventory().getItem(i);
            if (slot.isEmpty()) {
                // Slot vazio: setar diretamente
                player.getInventory().setItem(i, stack.copy());
                return ItemStack.EMPTY;
            }
            // Merges only into slots with the same item and the same components, up to that slot's
            // max stack size.
            if (ItemStack.isSameItemSameComponents(slot, stack)) {
                // Example: slot at 60/64 and stack of 10 gives space 4, so transfer is 4 and 6
                // remain.
                int space = slot.getMaxStackSize() - slot.getCount();
                if (space > 0) {
                    int transfer = Math.min(space, stack.getCount());
                    slot.grow(transfer);
                    stack.shrink(transfer);
                    if (stack.isEmpty()) return ItemStack.EMPTY;
                }
            }
        }
        // Inventário cheio: retorna o que sobrou do stack
        return stack;
    }

}
