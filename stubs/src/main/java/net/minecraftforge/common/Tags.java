// Stand-in for Forge's Tags: the forge: biome tags the mod checks.
package net.minecraftforge.common;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

/**
 * Only a Biomes group exists here, while Forge's Tags also has groups of block, item, fluid and
 * entity type tags.
 */
public class Tags {
    private Tags() {
    }

    public static class Biomes {
        private static final ResourceKey<Registry<Biome>> BIOME = ResourceKey.m_135788_(new ResourceLocation("minecraft", "worldgen/biome"));

        public static final TagKey<Biome> IS_CAVE = tag("is_cave");
        public static final TagKey<Biome> IS_COLD = tag("is_cold");
        public static final TagKey<Biome> IS_DRY_NETHER = tag("is_dry/nether");
        public static final TagKey<Biome> IS_DRY_OVERWORLD = tag("is_dry/overworld");
        public static final TagKey<Biome> IS_PEAK = tag("is_peak");
        public static final TagKey<Biome> IS_SLOPE = tag("is_slope");
        public static final TagKey<Biome> IS_SWAMP = tag("is_swamp");

        private Biomes() {
        }

        private static TagKey<Biome> tag(String name) {
            return TagKey.m_203882_(BIOME, new ResourceLocation("forge", name));
        }
    }
}
