// Stand-in for Minecraft's NoneFeatureConfiguration: only what trmysticism calls.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

/** No settings. */
public class NoneFeatureConfiguration implements FeatureConfiguration {
    /**
     * Package-private here, unlike Minecraft's public INSTANCE.
     */
    static final NoneFeatureConfiguration INSTANCE = new NoneFeatureConfiguration();

    /** CODEC: writes nothing, reads the one instance. */
    public static final Codec<NoneFeatureConfiguration> f_67815_ = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(NoneFeatureConfiguration value, DynamicOps<T> ops, T prefix) {
            return DataResult.success(prefix);
        }

        @Override
        public <T> DataResult<NoneFeatureConfiguration> decode(DynamicOps<T> ops, T input) {
            return DataResult.success(INSTANCE);
        }
    };

    public NoneFeatureConfiguration() {
    }
}
