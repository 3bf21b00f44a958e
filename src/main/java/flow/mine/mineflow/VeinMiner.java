package flow.mine.mineflow;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Vein Miner settings kept on the client and saved by AutoMineConfig, and the vein search used
 * by the bot and the highlight.
 */
public final class VeinMiner {

    private VeinMiner() {}

    /**
     * Always-on state, sent to the server in VeinAlwaysOnPacket. Same default as Config's
     * veinMinerEnabled.
     */
    public static boolean enabled = true;

    /**
     * Maximum blocks per vein, the origin included. Same default as Config's veinMinerMax.
     */
    public static int maxVein = 32;

    /**
     * Positions of the same block connected to the origin, at most maxVein - 1, nearest first.
     * The origin itself is not in the list.
     */
    public static List<BlockPos> findVein(Level level, BlockPos origin, Block block) {
        // maxVein counts the origin but the origin is not returned. With maxVein 3 the list holds
        // at most two positions; with 1 it is empty.
        return VeinMineManager.findVein(level, origin, block, maxVein);
    }
}
