// Stand-in for Minecraft's LakeFeature: only what trmysticism calls.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

/** The vanilla lake feature (world generation is not modelled, only its settings). */
public class LakeFeature extends Feature<LakeFeature.Configuration> {
    LakeFeature() {
        super(null);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<LakeFeature.Configuration> context) {
        throw new UnsupportedOperationException("vanilla lake generation is not modelled");
    }

    public static class Configuration implements FeatureConfiguration {
        private final BlockStateProvider fluid;
        private final BlockStateProvider barrier;

        public Configuration(BlockStateProvider fluid, BlockStateProvider barrier) {
            this.fluid = fluid;
            this.barrier = barrier;
        }
    }
}
