/*
 * Builds a Biome with one lake feature built inline and one fire blob from MysticismFeatures, with
 * no precipitation and no mob spawners. Decoration runs step by step, so the lake in LAKES is
 * placed before the blob in LOCAL_MODIFICATIONS, whatever order the add calls are in. The blob
 * holder is read through getHolder().get(), which throws unless that entry is already registered,
 * so create() depends on feature registration running first.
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

public class FireBiome {
    public static Biome create() {
        BiomeGenerationSettings.Builder generationSettings = new BiomeGenerationSettings.Builder();

        // This placed feature is built here and not taken from a registry. The first provider is
        // the lake's fluid and the second its barrier, per LakeFeature.Configuration. RarityFilter
        // with 4 lets about one attempt in four through, rarer than WaterBiome's 1.
        // InSquarePlacement then spreads the position within the chunk, and BiomeFilter drops it
        // unless the biome there lists this feature.
        generationSettings.m_204201_(GenerationStep.Decoration.LAKES, PlacementUtils.m_206502_(Feature.f_65783_, new LakeFeature.Configuration(BlockStateProvider.m_191384_(Blocks.f_49991_.m_49966_()),
                BlockStateProvider.m_191384_(Blocks.f_50450_.m_49966_())), new PlacementModifier[]{
                RarityFilter.m_191900_(4),
                InSquarePlacement.m_191715_(),
                PlacementUtils.f_195354_,
                BiomeFilter.m_191561_()}));

        // get() on the Optional holder throws if FIRE_BLOCK_BLOB_PLACED is not yet registered.
        generationSettings.m_204201_(GenerationStep.Decoration.LOCAL_MODIFICATIONS, MysticismFeatures.FIRE_BLOCK_BLOB_PLACED.getHolder().get());

        MobSpawnSettings.Builder mobSpawnSettings = new MobSpawnSettings.Builder();

        // Unlike the other effects builders here, the first three int setters get three different
        // values, and the two float setters get 2F and 0F.
        return new Biome.BiomeBuilder()
                .m_47597_(Biome.Precipitation.NONE)
                .m_47609_(2F)
                .m_47611_(0F)
                .m_47603_(
                        new BiomeSpecialEffects.Builder()
                                .m_48019_(3342336)
                                .m_48034_(16729344)
                                .m_48037_(6684672)
                                .m_48040_(0)
                                .m_48027_(AmbientMoodSettings.f_47387_)
                                .m_48018_()
                )
                .m_47601_(generationSettings.m_47831_())
                .m_47605_(mobSpawnSettings.m_48381_()).m_47592_();
    }
}
