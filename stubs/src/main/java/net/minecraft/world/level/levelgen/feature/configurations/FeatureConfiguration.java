// Stand-in for Minecraft's FeatureConfiguration: only what trmysticism calls.
package net.minecraft.world.level.levelgen.feature.configurations;

/** The settings a feature is placed with. */
public interface FeatureConfiguration {
    /** NONE */
    NoneFeatureConfiguration f_67737_ = NoneFeatureConfiguration.INSTANCE;
}
