/*
 * Builds a Biome with no precipitation, 1F for both float setters, no mob spawners and one
 * MysticismFeatures entry in the LOCAL_MODIFICATIONS step. Its special effects come from a vanilla
 * builder that gets one repeated int value.
 */
package io.github.Talvovo.trmysticism.world.biome;

import io.github.Talvovo.trmysticism.world.MysticismFeatures;

import net.minecraft.world.level.biome.AmbientMoodSettings;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.GenerationStep;

public class EarthBiome {
    public static Biome create() {
        BiomeGenerationSettings.Builder generationSettings = new BiomeGenerationSettings.Builder();
        // getHolder() returns an Optional, so get() throws if EARTH_FEATURE_PLACED is not
        // registered yet, and create() must run after MysticismFeatures registration.
        generationSettings.m_204201_(GenerationStep.Decoration.LOCAL_MODIFICATIONS, MysticismFeatures.EARTH_FEATURE_PLACED.getHolder().get());
        MobSpawnSettings.Builder mobSpawnSettings = new MobSpawnSettings.Builder();

        // The same int goes to the first three int setters of the effects builder and 0 to the
        // fourth, as in WaterBiome and WindBiome.
        return new Biome.BiomeBuilder()
                .m_47597_(Biome.Precipitation.NONE)
                .m_47609_(1F)
                .m_47611_(1F)
                .m_47603_(
                        new BiomeSpecialEffects.Builder()
                                .m_48019_(16744448)
                                .m_48034_(16744448)
                                .m_48037_(16744448)
                                .m_48040_(0)
                                .m_48027_(AmbientMoodSettings.f_47387_)
                                .m_48018_()
                )
                .m_47601_(generationSettings.m_47831_())
                .m_47605_(mobSpawnSettings.m_48381_()).m_47592_();
    }
}
