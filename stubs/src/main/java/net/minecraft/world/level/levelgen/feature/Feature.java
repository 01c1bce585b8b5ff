// Stand-in for Minecraft's Feature: only what trmysticism calls.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

/** Something placed into the world at a position (the mod's features place blocks into a level). */
public abstract class Feature<FC extends FeatureConfiguration> {
    /** ORE */
    public static final Feature<OreConfiguration> f_65731_ = new Vanilla<>("ore");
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
