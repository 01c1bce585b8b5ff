// Stand-in for Minecraft's BiomeTags: only what trmysticism calls.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

/** The vanilla biome tags the mod names (ids are the stand-in's own). */
public class BiomeTags {
    public static final TagKey<Biome> f_207603_ = create("f_207603_");
    public static final TagKey<Biome> f_207604_ = create("f_207604_");
    public static final TagKey<Biome> f_207610_ = create("f_207610_");
    public static final TagKey<Biome> f_207611_ = create("f_207611_");
    public static final TagKey<Biome> f_207612_ = create("f_207612_");
    public static final TagKey<Biome> f_215818_ = create("f_215818_");

    private static TagKey<Biome> create(String name) {
        return TagKey.m_203882_(Registry.f_122885_, new ResourceLocation("minecraft", name));
    }
}
