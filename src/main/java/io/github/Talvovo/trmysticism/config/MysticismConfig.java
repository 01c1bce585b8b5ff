package io.github.Talvovo.trmysticism.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The mod's common config: builds the spec around the race evolution settings. The start
 * registers SPEC; until a config file is loaded every entry reads its default.
 */
public class MysticismConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final MysticismConfig INSTANCE = new MysticismConfig(BUILDER);
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    public final MysticismRacesConfig racesConfig;

    private MysticismConfig(ForgeConfigSpec.Builder builder) {
        this.racesConfig = new MysticismRacesConfig(builder);
    }
}
