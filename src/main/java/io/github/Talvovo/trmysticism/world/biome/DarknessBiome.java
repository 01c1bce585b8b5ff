/*
 * Builds a Biome from a new ManasCore generation-settings helper, an empty MobSpawnSettings
 * builder and Forge special effects, with no precipitation and no temperature modifier. Each call
 * makes a new Biome from local builders and keeps no state.
 */
package io.github.Talvovo.trmysticism.world.biome;

import com.github.manasmods.manascore.api.world.gen.biome.BiomeGenerationSettingsHelper;

import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraftforge.common.world.BiomeSpecialEffectsBuilder;

public class DarknessBiome {
    public static Biome create() {
        BiomeGenerationSettingsHelper generationSettingsHelper = new BiomeGenerationSettingsHelper();
        MobSpawnSettings.Builder mobSpawnSettings = new MobSpawnSettings.Builder();

        // All four int arguments are 0 here, while LightBiome calls the same factory with one
        // non-zero value in the first three.
        BiomeSpecialEffectsBuilder effects = BiomeSpecialEffectsBuilder.create(0, 0, 0, 0);

        return (new Biome.BiomeBuilder())
                .m_47597_(Biome.Precipitation.NONE)
                .m_47601_(generationSettingsHelper.finishBiomeSettings())
                .m_47605_(mobSpawnSettings.m_48381_())
                .m_47611_(0.0F)
                .m_47609_(0.6F)
                .m_47599_(Biome.TemperatureModifier.NONE)
                .m_47603_(effects.m_48018_())
                .m_47592_();
    }
}
