// Stand-in for Minecraft's PlacementUtils: only what trmysticism calls.
package net.minecraft.data.worldgen.placement;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;

public class PlacementUtils {
    /** HEIGHTMAP: on the motion-blocking surface. */
    public static final PlacementModifier f_195352_ = new Surface("heightmap");
    /** HEIGHTMAP_WORLD_SURFACE: on the topmost non-air block. */
    public static final PlacementModifier f_195354_ = new Surface("heightmap_world_surface");

    /** inlinePlaced: a placed feature outside any registry. */
    public static <FC extends FeatureConfiguration, F extends Feature<FC>> Holder<PlacedFeature> m_206502_(F feature, FC config,
            PlacementModifier... modifiers) {
        Holder<ConfiguredFeature<?, ?>> configured = new Holder.Direct<>(new ConfiguredFeature<>(feature, config));
        return new Holder.Direct<>(new PlacedFeature(configured, List.of(modifiers)));
    }

    /**
     * Surface only holds a name for toString and computes no positions, unlike Minecraft's
     * heightmap placement modifiers.
     */
    private static final class Surface extends PlacementModifier {
        private final String name;

        Surface(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
