// Stand-in for Minecraft's MobSpawnSettings: only what trmysticism calls.
package net.minecraft.world.level.biome;

/** A biome's mob spawns (the mod adds none). */
public class MobSpawnSettings {
    private MobSpawnSettings() {
    }

    public static class Builder {
        public Builder() {
        }

        /** build */
        public MobSpawnSettings m_48381_() {
            return new MobSpawnSettings();
        }
    }
}
