// Stand-in for Minecraft's Biome: only what trmysticism calls.
package net.minecraft.world.level.biome;

/** A biome's climate, colours, features and spawns, as built by the mod's biome factories. */
public class Biome {
    private final Precipitation precipitation;
    private final TemperatureModifier temperatureModifier;
    private final float temperature;
    private final float downfall;
    private final BiomeSpecialEffects specialEffects;
    private final BiomeGenerationSettings generationSettings;
    private final MobSpawnSettings mobSettings;

    private Biome(BiomeBuilder b) {
        this.precipitation = b.precipitation;
        this.temperatureModifier = b.temperatureModifier;
        this.temperature = b.temperature;
        this.downfall = b.downfall;
        this.specialEffects = b.specialEffects;
        this.generationSettings = b.generationSettings;
        this.mobSettings = b.mobSpawnSettings;
    }

    /**
     * Only NONE and RAIN exist here; the game's Precipitation also has SNOW.
     */
    public enum Precipitation {
        NONE, RAIN
    }

    /**
     * Only NONE exists here; the game's TemperatureModifier also has FROZEN.
     */
    public enum TemperatureModifier {
        NONE
    }

    public static class BiomeBuilder {
        private Precipitation precipitation;
        private TemperatureModifier temperatureModifier = TemperatureModifier.NONE;
        private Float temperatureSet;
        private float temperature;
        private Float downfallSet;
        private float downfall;
        private BiomeSpecialEffects specialEffects;
        private BiomeGenerationSettings generationSettings;
        private MobSpawnSettings mobSpawnSettings;

        /** precipitation */
        public Biome.BiomeBuilder m_47597_(Biome.Precipitation precipitation) {
            this.precipitation = precipitation;
            return this;
        }

        /** temperatureAdjustment */
        public Biome.BiomeBuilder m_47599_(Biome.TemperatureModifier modifier) {
            this.temperatureModifier = modifier;
            return this;
        }

        /** temperature */
        public Biome.BiomeBuilder m_47609_(float temperature) {
            this.temperature = temperature;
            this.temperatureSet = temperature;
            return this;
        }

        /** downfall */
        public Biome.BiomeBuilder m_47611_(float downfall) {
            this.downfall = downfall;
            this.downfallSet = downfall;
            return this;
        }

        /** specialEffects */
        public Biome.BiomeBuilder m_47603_(BiomeSpecialEffects effects) {
            this.specialEffects = effects;
            return this;
        }

        /** generationSettings */
        public Biome.BiomeBuilder m_47601_(BiomeGenerationSettings settings) {
            this.generationSettings = settings;
            return this;
        }

        /** mobSpawnSettings */
        public Biome.BiomeBuilder m_47605_(MobSpawnSettings settings) {
            this.mobSpawnSettings = settings;
            return this;
        }

        /** build: fails when a required part is missing. */
        public Biome m_47592_() {
            if (precipitation == null || temperatureSet == null || downfallSet == null || specialEffects == null
                    || generationSettings == null || mobSpawnSettings == null) {
                throw new IllegalStateException("You are missing parameters to build a proper biome\n" + this);
            }
            return new Biome(this);
        }
    }
}
