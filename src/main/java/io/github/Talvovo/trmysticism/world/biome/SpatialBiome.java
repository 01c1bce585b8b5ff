/*
 * Builds a Biome with two registered MysticismFeatures entries, a chorus plant feature in
 * VEGETAL_DECORATION and floating debris in LOCAL_MODIFICATIONS. It has no precipitation and no
 * mob spawners, and its special effects reuse one int for all four setters. Both holders are read
 * through getHolder().get(), which throws unless those entries are already registered, so create()
 * depends on feature registration running first.
 */
package io.github.Talvovo.trmysticism.world.biome;

import io.github.Talvovo.trmysticism.world.MysticismFeatures;

import net.minecraft.world.level.biome.AmbientMoodSettings;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.GenerationStep;

public class SpatialBiome {
    public static Biome create() {
        BiomeGenerationSettings.Builder generationSettings = new BiomeGenerationSettings.Builder();
        // VEGETAL_DECORATION comes after LOCAL_MODIFICATIONS in the step order, so the debris is
        // placed before the chorus plants even though it is added second.
        generationSettings.m_204201_(GenerationStep.Decoration.VEGETAL_DECORATION, MysticismFeatures.CHORUS_PLANT_PLACED.getHolder().get());
        generationSettings.m_204201_(GenerationStep.Decoration.LOCAL_MODIFICATIONS, MysticismFeatures.FLOATING_DEBRIS_SPATIAL_PLACED.getHolder().get());
        MobSpawnSettings.Builder mobSpawnSettings = new MobSpawnSettings.Builder();

        // This is the only effects builder in the package that passes a non-zero value to the
        // fourth int setter.
        return new Biome.BiomeBuilder()
                .m_47597_(Biome.Precipitation.NONE)
                .m_47609_(1F)
                .m_47611_(0F)
                .m_47603_(
                        new BiomeSpecialEffects.Builder()
                                .m_48019_(5702593)
                                .m_48034_(5702593)
                                .m_48037_(5702593)
                                .m_48040_(5702593)
                                .m_48027_(AmbientMoodSettings.f_47387_)
                                .m_48018_()
                )
                .m_47601_(generationSettings.m_47831_())
                .m_47605_(mobSpawnSettings.m_48381_()).m_47592_();
    }
}
