// Stand-in for Minecraft 1.21.10's Level: blocks by position, chests' contents and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, SimpleContainer> chests = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** A chest placed here gets 27 empty slots; anything else placed here drops them. */
    public void setBlockAndUpdate(BlockPos pos, BlockState state) {
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        if (state.getBlock() == Blocks.CHEST) chests.put(pos, new SimpleContainer(27));
        else chests.remove(pos);
    }

    /** The contents of the chest at pos, or null. */
    public SimpleContainer getChest(BlockPos pos) { return chests.get(pos); }

    public void addFreshEntity(Entity entity) { entities.add(entity); }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        // Dead entities leave the world here, at each query.
        entities.removeIf(e -> !e.isAlive());
        List<Entity> found = new ArrayList<>();
        // This matches by position only; Minecraft intersects the entity's box.
        for (Entity e : entities) if (e != except && box.contains(e.position()) && filter.test(e)) found.add(e);
        return found;
    }
}
