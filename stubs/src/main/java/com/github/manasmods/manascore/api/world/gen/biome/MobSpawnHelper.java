// Stand-in for ManasCore's MobSpawnHelper: builds a biome's mob spawn settings.
package com.github.manasmods.manascore.api.world.gen.biome;

import net.minecraft.world.level.biome.MobSpawnSettings;

public class MobSpawnHelper {
    private final MobSpawnSettings.Builder builder = new MobSpawnSettings.Builder();

    public MobSpawnSettings finishMobSpawnSettings() {
        return builder.m_48381_();
    }
}
