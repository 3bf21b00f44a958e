// Stand-in for Minecraft 1.21.10's MultiPlayerGameMode: the client's breaking, attacking, clicking.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

public class MultiPlayerGameMode {
    /** The integrated server's player, which does the server's part of each action. */
    private final ServerPlayer server;
    private BlockPos destroyPos;
    private float progress;
    private int containerId;

    public MultiPlayerGameMode(ServerPlayer server) { this.server = server; }

    public boolean startDestroyBlock(BlockPos pos, Direction face) {
        destroyPos = pos;
        progress = 0f;
        return true;
    }

    /**
     * Builds up progress from the held item's speed over the block's hardness; once the block is
     * broken the server's destroyBlock runs. True when the block there is broken.
     */
    public boolean continueDestroyBlock(BlockPos pos, Direction face) {
        if (!pos.equals(destroyPos)) return startDestroyBlock(pos, face);
        ServerLevel level = server.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return true;
        progress += Minecraft.getInstance().player.getMainHandItem().getDestroySpeed(state)
            / state.getBlock().getHardness() / 30f;
        if (progress >= 1f) server.gameMode.destroyBlock(pos);
        return level.getBlockState(pos).isAir();
    }

    public void stopDestroyBlock() {
        destroyPos = null;
        progress = 0f;
    }

    /** Kills a mob; LivingDropsEvent gets its rotten flesh, and what stays in it lands in the world. */
    public void attack(Player attacker, Entity target) {
        attacker.resetAttackStrengthTicker();
        if (!(target instanceof Mob) || !target.isAlive()) return;
        // Any living Mob is removed at once with rotten flesh as its only drop, unlike Minecraft,
        // where an attack deals damage from the held item.
        target.discard();
        ServerLevel level = server.serverLevel();
        List<ItemEntity> drops = new ArrayList<>();
        drops.add(new ItemEntity(level, target.position().x, target.position().y, target.position().z,
            new ItemStack(Items.ROTTEN_FLESH)));
        NeoForge.EVENT_BUS.post(new LivingDropsEvent(target, new DamageSource(server), drops)).getDrops()
            .forEach(level::addFreshEntity);
    }

    /** Using a chest opens its screen. */
    public void useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        // Only chests respond and nothing is returned, unlike Minecraft, whose useItemOn returns
        // an InteractionResult.
        SimpleContainer chest = server.serverLevel().getChest(hit.getBlockPos());
        if (chest == null) return;
        player.containerMenu = new AbstractContainerMenu(++containerId, chest, player.getInventory());
        Minecraft.getInstance().screen = new AbstractContainerScreen<>(player.containerMenu);
    }

    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu != null && menu.containerId == containerId) menu.clicked(slotId, button, type, player);
    }
}
