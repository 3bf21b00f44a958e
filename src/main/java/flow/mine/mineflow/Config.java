/*
 * Declares a NeoForge config spec with a vein-miner default flag (true) and a maximum vein size
 * (default 32, limited to 1..128).
 */
package flow.mine.mineflow;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue VEIN_MINER_ENABLED = BUILDER
        .comment("Enable vein miner by default")
        .define("veinMinerEnabled", true);

    public static final ModConfigSpec.IntValue VEIN_MINER_MAX = BUILDER
        .comment("Maximum number of blocks per vein")
        .defineInRange("veinMinerMax", 32, 1, 128);

    /**
     * Static fields initialise in textual order, so both values are defined before the spec is
     * built.
     */
    static final ModConfigSpec SPEC = BUILDER.build();
}
