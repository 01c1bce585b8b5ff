// Stand-in for Tensura's SpawnRateConfig: the spawn-rate entry trmysticism reads, and its roll.
package com.github.manasmods.tensura.config;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.common.ForgeConfigSpec;

public class SpawnRateConfig {
    public static final SpawnRateConfig INSTANCE;
    public static final ForgeConfigSpec SPEC;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        INSTANCE = new SpawnRateConfig(builder);
        SPEC = builder.build();
    }

    public final ForgeConfigSpec.IntValue wingedCatSpawnRate;

    private SpawnRateConfig(ForgeConfigSpec.Builder builder) {
        this.wingedCatSpawnRate = builder.comment("Chance in percent that a winged cat spawn goes ahead").defineInRange("wingedCatSpawnRate", 10, 0, 100);
    }

    /** A natural spawn goes ahead with `rate` percent chance; spawns for any other reason always do. */
    public static boolean rollSpawn(int rate, RandomSource random, MobSpawnType reason) {
        if (reason != MobSpawnType.NATURAL) {
            return true;
        }
        return random.m_188503_(100) < rate;
    }
}
