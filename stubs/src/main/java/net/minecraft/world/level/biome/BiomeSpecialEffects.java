// Stand-in for Minecraft's BiomeSpecialEffects: only what trmysticism calls.
package net.minecraft.world.level.biome;

import java.util.Optional;

/** A biome's colours and ambience. */
public class BiomeSpecialEffects {
    private final int fogColor;
    private final int waterColor;
    private final int waterFogColor;
    private final int skyColor;
    private final Optional<AmbientMoodSettings> ambientMoodSettings;

    private BiomeSpecialEffects(Builder b) {
        this.fogColor = b.fogColor;
        this.waterColor = b.waterColor;
        this.waterFogColor = b.waterFogColor;
        this.skyColor = b.skyColor;
        this.ambientMoodSettings = b.ambientMoodSettings;
    }

    public static class Builder {
        protected Integer fogColorSet;
        protected int fogColor;
        protected Integer waterColorSet;
        protected int waterColor;
        protected Integer waterFogColorSet;
        protected int waterFogColor;
        protected Integer skyColorSet;
        protected int skyColor;
        protected Optional<AmbientMoodSettings> ambientMoodSettings = Optional.empty();

        public Builder() {
        }

        /** fogColor */
        public BiomeSpecialEffects.Builder m_48019_(int color) {
            this.fogColor = color;
            this.fogColorSet = color;
            return this;
        }

        /** waterColor */
        public BiomeSpecialEffects.Builder m_48034_(int color) {
            this.waterColor = color;
            this.waterColorSet = color;
            return this;
        }

        /** waterFogColor */
        public BiomeSpecialEffects.Builder m_48037_(int color) {
            this.waterFogColor = color;
            this.waterFogColorSet = color;
            return this;
        }

        /** skyColor */
        public BiomeSpecialEffects.Builder m_48040_(int color) {
            this.skyColor = color;
            this.skyColorSet = color;
            return this;
        }

        /** ambientMoodSound */
        public BiomeSpecialEffects.Builder m_48027_(AmbientMoodSettings settings) {
            this.ambientMoodSettings = Optional.of(settings);
            return this;
        }

        /** build: fails when a colour is missing. */
        public BiomeSpecialEffects m_48018_() {
            // Any missing colour gives this one message; the game checks each colour on its own
            // and names the one that is missing.
            if (fogColorSet == null || waterColorSet == null || waterFogColorSet == null || skyColorSet == null) {
                throw new IllegalStateException("Missing biome special effects colours");
            }
            return new BiomeSpecialEffects(this);
        }
    }
}
