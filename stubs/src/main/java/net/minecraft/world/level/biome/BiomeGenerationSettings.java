// Stand-in for Minecraft's BiomeGenerationSettings: only what trmysticism calls.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/** The placed features of a biome, by generation step. */
public class BiomeGenerationSettings {
    private final Map<GenerationStep.Decoration, List<Holder<PlacedFeature>>> features;

    private BiomeGenerationSettings(Map<GenerationStep.Decoration, List<Holder<PlacedFeature>>> features) {
        this.features = features;
    }

    public static class Builder {
        protected final Map<GenerationStep.Decoration, List<Holder<PlacedFeature>>> features = new EnumMap<>(GenerationStep.Decoration.class);

        public Builder() {
        }

        /** addFeature */
        public BiomeGenerationSettings.Builder m_204201_(GenerationStep.Decoration step, Holder<PlacedFeature> feature) {
            features.computeIfAbsent(step, s -> new ArrayList<>()).add(feature);
            return this;
        }

        /** build */
        public BiomeGenerationSettings m_47831_() {
            Map<GenerationStep.Decoration, List<Holder<PlacedFeature>>> copy = new EnumMap<>(GenerationStep.Decoration.class);
            // Only steps that got a feature get an entry, and no carvers are kept, unlike the
            // game's settings.
            features.forEach((step, list) -> copy.put(step, List.copyOf(list)));
            return new BiomeGenerationSettings(copy);
        }
    }
}
