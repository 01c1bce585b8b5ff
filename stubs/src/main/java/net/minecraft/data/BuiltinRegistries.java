// Stand-in for Minecraft's BuiltinRegistries: only what trmysticism calls.
package net.minecraft.data;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public class BuiltinRegistries {
    /** NOISE: noise parameters by id. */
    public static final Registry<NormalNoise.NoiseParameters> f_194654_ = Registry.byKey(
            ResourceKey.m_135788_(new ResourceLocation("worldgen/noise")));
}
