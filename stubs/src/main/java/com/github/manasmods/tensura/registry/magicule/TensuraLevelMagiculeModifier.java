// Stand-in for Tensura's TensuraLevelMagiculeModifier: the key of the host's data-pack registry of level magicule modifiers.
package com.github.manasmods.tensura.registry.magicule;

import com.github.manasmods.tensura.data.pack.LevelMagiculeModifier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class TensuraLevelMagiculeModifier {
    public static final ResourceKey<Registry<LevelMagiculeModifier>> REGISTRY_KEY = ResourceKey.m_135788_(new ResourceLocation("tensura", "magicule/modifier/level"));
}
