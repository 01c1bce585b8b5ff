/*
 * Builds a Biome like DarknessBiome, with ManasCore helpers for generation settings and mob
 * spawns, Forge special effects, no precipitation and no temperature modifier. Each call returns a
 * new instance.
 */
package io.github.Talvovo.trmysticism.world.biome;

import com.github.manasmods.manascore.api.world.gen.biome.BiomeGenerationSettingsHelper;
import com.github.manasmods.manascore.api.world.gen.biome.MobSpawnHelper;

import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.common.world.BiomeSpecialEffectsBuilder;

public class LightBiome {
    public static Biome create() {
        BiomeGenerationSettingsHelper generationSettingsHelper = new BiomeGenerationSettingsHelper();
        MobSpawnHelper mobSpawnHelper = new MobSpawnHelper();

        // The first three arguments share one value and the fourth is 0, while DarknessBiome
        // passes 0 for all four.
        BiomeSpecialEffectsBuilder effects = BiomeSpecialEffectsBuilder.create(16776960, 16776960, 16776960, 0);

        return (new Biome.BiomeBuilder())
                .m_47597_(Biome.Precipitation.NONE)
                .m_47601_(generationSettingsHelper.finishBiomeSettings())
                .m_47605_(mobSpawnHelper.finishMobSpawnSettings())
                .m_47611_(0.0F)
                .m_47609_(0.6F)
                .m_47599_(Biome.TemperatureModifier.NONE)
                .m_47603_(effects.m_48018_())
                .m_47592_();
    }
}
