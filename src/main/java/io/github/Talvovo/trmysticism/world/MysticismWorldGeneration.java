/*
 * Adds ICE_ORE_PLACED to one biome by registering a Forge AddFeaturesBiomeModifier named
 * trmysticism:ice_ore_surface_generation during the biome-modifier registry event. It depends on
 * MysticismFeatures having registered the placed feature first.
 */
package io.github.Talvovo.trmysticism.world;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraftforge.common.world.ForgeBiomeModifiers;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public class MysticismWorldGeneration {

    public static void registerBiomeModifiers(RegisterEvent event) {
        // RegisterEvent fires once per registry, so every other registry is skipped here.
        if (!event.getRegistryKey().equals(ForgeRegistries.Keys.BIOME_MODIFIERS)) return;

        // Get the placed feature holder
        Holder<PlacedFeature> iceOreFeature = MysticismFeatures.ICE_ORE_PLACED.getHolder()
                .orElseThrow(() -> new IllegalStateException("Placed feature not registered"));

        // Get only the Ice Spikes biome holder
        Holder<Biome> iceSpikesHolder = ForgeRegistries.BIOMES.getHolder(Biomes.f_48182_)
                .orElseThrow(() -> new IllegalStateException("Ice Spikes biome not found"));

        // Create a HolderSet containing only this one biome
        HolderSet<Biome> biomeHolderSet = HolderSet.m_205809_(
                iceSpikesHolder
        );

        // Runs the ore in the UNDERGROUND_ORES step for the single biome Biomes.f_48182_. Both
        // lookups above throw IllegalStateException if their holder is absent, which stops
        // registration rather than silently adding nothing.
        ForgeBiomeModifiers.AddFeaturesBiomeModifier modifier =
                new ForgeBiomeModifiers.AddFeaturesBiomeModifier(
                        biomeHolderSet,
                        HolderSet.m_205809_(iceOreFeature),
                        GenerationStep.Decoration.UNDERGROUND_ORES
                );

        // The modifier is built once, and the supplier returns that same instance.
        event.register(
                ForgeRegistries.Keys.BIOME_MODIFIERS,
                new ResourceLocation("trmysticism", "ice_ore_surface_generation"),
                () -> modifier
        );
    }

}
