package flow.mine.mineflow;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Vein Mine executada no lado servidor, por meio de {@code player.gameMode.destroyBlock()}.
 *
 * <p>É ativada de forma independente por jogador:
 * <ul>
 *   <li>enquanto a tecla de Vein Mine estiver pressionada,</li>
 *   <li>ou de forma contínua, quando o modo "sempre ligado" estiver ativo.</li>
 * </ul>
 */
public final class VeinMineManager {

    private VeinMineManager() {}

    /** Jogadores com a tecla de Vein Mine pressionada. */
    private static final Set<UUID> pressedPlayers = new HashSet<>();

    /** Jogadores com o Vein Mine permanentemente ativo. */
    private static final Set<UUID> alwaysOnPlayers = new HashSet<>();

    /** Guarda de reentrância — {@link #handleBlockBreak} chama {@code destroyBlock}, que
     *  pode levar a uma nova chamada deste handler; sem essa guarda, a veia se repetiria
     *  a partir de cada quebra. */
    private static boolean isBreaking = false;

    /**
     * Deltas de vizinhança {@code (x,y,z)} para todas as 26 posições adjacentes na malha
     * tridimensional (diagonais inclusas): cada componente em {@code {-1, 0, 1}},
     * exceto o próprio centro {@code (0,0,0)}. Precomputado uma vez.
     */
    private static final BlockPos[] NEIGHBORS_26;
    static {
        // Collect every offset with components in -1..1 except (0,0,0), so 27 - 1 = 26 neighbours,
        // diagonals included.
        List<BlockPos> list = new ArrayList<>();
        for (int x = -1; x <= 1; x++)
            for (int y = -1; y <= 1; y++)
                for (int z = -1; z <= 1; z++)
                    if (x != 0 || y != 0 || z != 0)
                        list.add(new BlockPos(x, y, z));
        NEIGHBORS_26 = list.toArray(new BlockPos[0]);
    }

    // ── Estado por jogador ───────────────────────────────────────────────────

    /** Registra se a tecla de Vein Mine do jogador está pressionada ou solta. */
    public static void setPressed(ServerPlayer player, boolean pressed) {
        if (pressed) pressedPlayers.add(player.getUUID());
        else         pressedPlayers.remove(player.getUUID());
    }

    public static void setAlwaysOn(ServerPlayer player, boolean on) {
        if (on) alwaysOnPlayers.add(player.getUUID());
        else    alwaysOnPlayers.remove(player.getUUID());
    }

    public static boolean isPressed(ServerPlayer player) {
        return pressedPlayers.contains(player.getUUID());
    }

    public static boolean isAlwaysOn(ServerPlayer player) {
        return alwaysOnPlayers.contains(player.getUUID());
    }

    /** Chamado quando um jogador se desconecta — libera quaisquer entradas para ele. */
    public static void onPlayerLeft(ServerPlayer player) {
        // Drop both flags so a rejoining player starts with Vein Mine off.
        pressedPlayers.remove(player.getUUID());
        alwaysOnPlayers.remove(player.getUUID());
    }

    // ── Vein mining ──────────────────────────────────────────────────────────

    /**
     * Trata a quebra de um bloco pelo jogador.
     *
     * @return {@code true} se o handler consumiu a quebra (chamou {@code destroyBlock}
     *     manualmente); {@code false} se for um no-op (guarda de reentrância, Vein Mine
     *     inativo para o jogador ou nenhum bloco igual na vizinhança).
     */
    public static boolean handleBlockBreak(ServerLevel level, BlockPos origin,
                                            BlockState state, ServerPlayer player) {
        if (isBreaking) return false;
        if (!isPressed(player) && !isAlwaysOn(player)) return false;

        Block targetBlock = state.getBlock();
        // The limit is maxVein whether or not always-on is enabled, so the held key still works
        // after /mineflow vein off. With maxVein 64, up to 63 extra blocks plus the origin are broken.
        List<BlockPos> vein = findVein(level, origin, targetBlock, VeinMiner.maxVein);
        // Return before destroyBlock so the normal break of the origin still happens.
        if (vein.isEmpty()) return false;

        // This is one flag shared by all players and levels. It is set before the first
        // destroyBlock so nested calls return false at once, and the finally block clears it even
        // if a break throws.
        isBreaking = true;
        try {
            // Quebra primeiro o bloco de origem manualmente; qualquer nova chamada
            // disparada por essa quebra é barrada pela guarda isBreaking.
            player.gameMode.destroyBlock(origin);

            for (BlockPos pos : vein) {
                // Read the state again, because an earlier break in this loop may have changed
                // this position since the search.
                BlockState s = level.getBlockState(pos);
                if (s.getBlock() == targetBlock && !s.isAir()) {
                    player.gameMode.destroyBlock(pos);
                }
            }
        } finally {
            isBreaking = false;
        }
        return true;
    }

    /**
     * Flood-fill limitado por BFS sobre as 26 posições adjacentes ({@link #NEIGHBORS_26}),
     * coletando posições com o mesmo {@code block} da origem até {@code maxBlocks - 1} blocos
     * adicionais. Cada posição é visitada no máximo uma vez. O resultado é ordenado pela
     * distância à origem.
     */
    static List<BlockPos> findVein(Level level, BlockPos origin,
                                   Block block, int maxBlocks) {
        List<BlockPos> result = new ArrayList<>();
        Set<BlockPos> visited = new HashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();

        // Mark the origin as visited so it is never queued and never ends up in the result.
        visited.add(origin);
        // Semeia a fila com os vizinhos diretos da origem ANTES do loop principal; o próprio
        // bloco da origem fica fora de `result` por design — destroyBlock(origin) em
        // handleBlockBreak já é responsável por quebrá-lo.
        for (BlockPos delta : NEIGHBORS_26) {
            BlockPos nb = origin.offset(delta.getX(), delta.getY(), delta.getZ());
            // add() is true only the first time, so each position is read once, including ones
            // that do not match.
            if (visited.add(nb)) {
                BlockState s = level.getBlockState(nb);
                if (s.getBlock() == block && !s.isAir()) queue.add(nb.immutable());
            }
        }

        // The origin counts toward the limit, so keep maxBlocks - 1. A limit of 1 or less gives an
        // empty list.
        while (!queue.isEmpty() && result.size() < maxBlocks - 1) {
            // poll() takes from the head, so the fill proceeds ring by ring in steps of
            // 26-neighbour hops.
            BlockPos cur = queue.poll();
            result.add(cur);
            for (BlockPos delta : NEIGHBORS_26) {
                BlockPos nb = cur.offset(delta.getX(), delta.getY(), delta.getZ());
                if (visited.add(nb)) {
                    BlockState s = level.getBlockState(nb);
                    if (s.getBlock() == block && !s.isAir()) queue.add(nb.immutable());
                }
            }
        }

        // Ordena as posições pela distância à origem.
        result.sort(Comparator.comparingDouble(pos -> pos.distSqr(origin)));
        // Hop count is not Euclidean distance. A diagonal at one hop has distSqr 3, so the sort
        // reorders the BFS output.
        return result;
    }
}
