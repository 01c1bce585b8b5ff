// Stand-in for Minecraft's Feature: only what trmysticism calls.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

/** Something placed into the world at a position (the mod's features place blocks into a level). */
public abstract class Feature<FC extends FeatureConfiguration> {
    /** ORE */
    public static final Feature<OreConfiguration> f_65731_ = new Ore();
    /** CHORUS_PLANT */
    public static final Feature<NoneFeatureConfiguration> f_65766_ = new Vanilla<>("chorus_plant");
    /** LAKE */
    public static final LakeFeature f_65783_ = new LakeFeature();

    private final Codec<FC> configurationCodec;

    public Feature(Codec<FC> configurationCodec) {
        this.configurationCodec = configurationCodec;
    }

    /** place: true when something was placed. */
    public abstract boolean m_142674_(FeaturePlaceContext<FC> context);

    /**
     * An ore vein: as many tries as its size, the first at the origin and each other at a spot next to
     * it (-1 to 1 on each axis); where a target takes the block there, it becomes that target's state.
     */
    private static final class Ore extends Feature<OreConfiguration> {
        Ore() {
            super(null);
        }

        @Override
        public boolean m_142674_(FeaturePlaceContext<OreConfiguration> context) {
            WorldGenLevel level = context.m_159774_();
            RandomSource random = context.m_225041_();
            boolean placed = false;
            for (int i = 0; i < context.config().size(); i++) {
                BlockPos pos = i == 0 ? context.m_159777_()
                        : context.m_159777_().m_7918_(random.m_188503_(3) - 1, random.m_188503_(3) - 1, random.m_188503_(3) - 1);
                for (OreConfiguration.TargetBlockState target : context.config().targetStates()) {
                    BlockState state = target.replacing(level.m_8055_(pos));
                    if (state != null) {
                        placed |= level.m_7731_(pos, state, 2);
                        break;
                    }
                }
            }
            return placed;
        }
    }

    /** A vanilla feature whose generation is not modelled here. */
    private static final class Vanilla<FC extends FeatureConfiguration> extends Feature<FC> {
        private final String name;

        Vanilla(String name) {
            super(null);
            this.name = name;
        }

        @Override
        public boolean m_142674_(FeaturePlaceContext<FC> context) {
            throw new UnsupportedOperationException("vanilla " + name + " generation is not modelled");
        }
    }
}
