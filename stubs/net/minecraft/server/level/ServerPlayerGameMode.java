// Stand-in for Minecraft 1.21.10's ServerPlayerGameMode: the server's side of breaking a block.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    /**
     * Posts BreakEvent; unless it is cancelled the block becomes air, BlockDropsEvent is posted
     * with the block's item, and the drops left in its list land in the world.
     */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return false;
        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        List<ItemEntity> drops = new ArrayList<>();
        // The drop is always the block's own item here; Minecraft takes drops from the block's
        // loot table.
        drops.add(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
            new ItemStack(state.getBlock().asItem())));
        NeoForge.EVENT_BUS.post(new BlockDropsEvent(level, pos, state, drops, player)).getDrops()
            .forEach(level::addFreshEntity);
        return true;
    }
}
