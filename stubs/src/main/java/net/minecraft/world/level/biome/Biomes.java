// Stand-in for Minecraft's Biomes: only what trmysticism calls.
package net.minecraft.world.level.biome;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** Keys of the vanilla biomes the mod names; each is registered as a plain biome. */
public class Biomes {
    /** ICE_SPIKES */
    public static final ResourceKey<Biome> f_48182_ = register("ice_spikes", 0.0F, 0.5F, Biome.Precipitation.RAIN);
    /** PLAINS (not named by the mod; the overworld's biome here) */
    public static final ResourceKey<Biome> PLAINS = register("plains", 0.8F, 0.4F, Biome.Precipitation.RAIN);
    /** NETHER_WASTES (not named by the mod; the nether's biome here) */
    public static final ResourceKey<Biome> NETHER_WASTES = register("nether_wastes", 2.0F, 0.0F, Biome.Precipitation.NONE);
    /** THE_END (not named by the mod; the end's biome here) */
    public static final ResourceKey<Biome> THE_END = register("the_end", 0.5F, 0.5F, Biome.Precipitation.NONE);

    /** Registers a plain biome (no features, no spawns) under the vanilla id. */
    private static ResourceKey<Biome> register(String name, float temperature, float downfall, Biome.Precipitation precipitation) {
        ResourceLocation id = new ResourceLocation(name);
        Biome biome = new Biome.BiomeBuilder()
                .m_47597_(precipitation)
                .m_47609_(temperature)
                .m_47611_(downfall)
                .m_47603_(new BiomeSpecialEffects.Builder().m_48019_(12638463).m_48034_(4159204).m_48037_(329011).m_48040_(7907327).m_48018_())
                .m_47601_(new BiomeGenerationSettings.Builder().m_47831_())
                .m_47605_(new MobSpawnSettings.Builder().m_48381_())
                .m_47592_();
        ForgeRegistries.BIOMES.register(id, biome);
        return ResourceKey.m_135785_(Registry.f_122885_, id);
    }
}
