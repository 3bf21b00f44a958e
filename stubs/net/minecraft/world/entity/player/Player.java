// Stand-in for Minecraft 1.21.10's Player: inventory, open menu, attack charge and chat.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    /** Ticks for the attack to charge fully. */
    private static final float ATTACK_DELAY = 12f;

    private final Inventory inventory;
    /** The open container's menu, or null. */
    public AbstractContainerMenu containerMenu;
    private int attackStrengthTicker;

    public Player(Level level, UUID uuid, Inventory inventory, double x, double y, double z) {
        super(level, uuid, x, y, z);
        this.inventory = inventory;
    }

    public Inventory getInventory() { return inventory; }
    public ItemStack getMainHandItem() { return inventory.getSelectedItem(); }

    @Override
    public float getEyeHeight() { return 1.62f; }

    public void tickAttackStrength() { attackStrengthTicker++; }
    public void resetAttackStrengthTicker() { attackStrengthTicker = 0; }

    public float getAttackStrengthScale(float partialTick) {
        return Math.min(1f, (attackStrengthTicker + partialTick) / ATTACK_DELAY);
    }

    /**
     * overlay is ignored here, while Minecraft shows overlay messages above the hotbar instead of
     * in chat.
     */
    public void displayClientMessage(Component message, boolean overlay) { Main.chat(message); }
}
