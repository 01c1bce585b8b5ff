// Stand-in for Tensura's TensuraBiomeMagiculeModifier: the key of the host's data-pack registry of biome magicule modifiers.
package com.github.manasmods.tensura.registry.magicule;

import com.github.manasmods.tensura.data.pack.BiomeMagiculeModifier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class TensuraBiomeMagiculeModifier {
    public static final ResourceKey<Registry<BiomeMagiculeModifier>> REGISTRY_KEY = ResourceKey.m_135788_(new ResourceLocation("tensura", "magicule/modifier/biome"));
}
