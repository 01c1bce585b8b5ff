// Stand-in for ManasCore's BiomeGenerationSettingsHelper: builds a biome's generation settings.
package com.github.manasmods.manascore.api.world.gen.biome;

import net.minecraft.world.level.biome.BiomeGenerationSettings;

public class BiomeGenerationSettingsHelper {
    private final BiomeGenerationSettings.Builder builder = new BiomeGenerationSettings.Builder();

    public BiomeGenerationSettings finishBiomeSettings() {
        return builder.m_47831_();
    }
}
