// Stand-in for Forge's ForgeBiomeModifiers: the built-in biome modifier kinds the mod makes.
package net.minecraftforge.common.world;

import net.minecraft.core.HolderSet;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class ForgeBiomeModifiers {
    private ForgeBiomeModifiers() {
    }

    /** Adds the features to the biomes in the given generation step. */
    public record AddFeaturesBiomeModifier(HolderSet<Biome> biomes, HolderSet<PlacedFeature> features,
            GenerationStep.Decoration step) implements BiomeModifier {
    }
}
