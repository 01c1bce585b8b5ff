/*
 * Builds a rainy Biome with no mob spawners. Its LAKES step holds two inline lake features, and
 * its LOCAL_MODIFICATIONS step holds a water blob and an ice ore blob from MysticismFeatures. The
 * two lakes share the fluid provider and differ only in the barrier provider. Steps run in enum
 * order and features within one step in the order they were added, so both lakes come before both
 * blobs.
 */
package io.github.Talvovo.trmysticism.world.biome;

import io.github.Talvovo.trmysticism.world.MysticismFeatures;

import net.minecraft.data.worldgen.placement.PlacementUtils;
import net.minecraft.world.level.biome.AmbientMoodSettings;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.LakeFeature;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.InSquarePlacement;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.RarityFilter;

public class WaterBiome {
    public static Biome create() {
        BiomeGenerationSettings.Builder generationSettings = new BiomeGenerationSettings.Builder();

        // RarityFilter with 1 passes every attempt, unlike FireBiome's 4, so this lake is tried
        // for every chunk this biome decorates. BiomeFilter still rejects positions whose biome
        // does not list the feature.
        generationSettings.m_204201_(GenerationStep.Decoration.LAKES, PlacementUtils.m_206502_(Feature.f_65783_, new LakeFeature.Configuration(BlockStateProvider.m_191384_(Blocks.f_49990_.m_49966_()),
                BlockStateProvider.m_191384_(Blocks.f_50599_.m_49966_())), new PlacementModifier[]{
                RarityFilter.m_191900_(1),
                InSquarePlacement.m_191715_(),
                PlacementUtils.f_195354_,
                BiomeFilter.m_191561_()}));

        // This second placed feature has the same fluid provider and rarity but another barrier
        // block, and it runs after the first lake within LAKES.
        generationSettings.m_204201_(GenerationStep.Decoration.LAKES, PlacementUtils.m_206502_(Feature.f_65783_, new LakeFeature.Configuration(BlockStateProvider.m_191384_(Blocks.f_49990_.m_49966_()),
                BlockStateProvider.m_191384_(Blocks.f_50546_.m_49966_())), new PlacementModifier[]{
                RarityFilter.m_191900_(1),
                InSquarePlacement.m_191715_(),
                PlacementUtils.f_195354_,
                BiomeFilter.m_191561_()}));

        // Both holder lookups throw if these MysticismFeatures entries are not registered yet. The
        // water blob is added first, so it runs before the ice ore blob in the same step.
        generationSettings.m_204201_(GenerationStep.Decoration.LOCAL_MODIFICATIONS, MysticismFeatures.WATER_BLOCK_BLOB_PLACED.getHolder().get());

        generationSettings.m_204201_(GenerationStep.Decoration.LOCAL_MODIFICATIONS, MysticismFeatures.ICE_ORE_BLOB_PLACED.getHolder().get());

        MobSpawnSettings.Builder mobSpawnSettings = new MobSpawnSettings.Builder();

        // RAIN is set here, while every other biome in this package uses NONE.
        return new Biome.BiomeBuilder()
                .m_47597_(Biome.Precipitation.RAIN)
                .m_47609_(1F)
                .m_47611_(1F)
                .m_47603_(
                        new BiomeSpecialEffects.Builder()
                                .m_48019_(1328114)
                                .m_48034_(1328114)
                                .m_48037_(1328114)
                                .m_48040_(0)
                                .m_48027_(AmbientMoodSettings.f_47387_)
                                .m_48018_()
                )
                .m_47601_(generationSettings.m_47831_())
                .m_47605_(mobSpawnSettings.m_48381_()).m_47592_();
    }
}
