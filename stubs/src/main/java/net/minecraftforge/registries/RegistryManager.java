// Stand-in for Forge's RegistryManager: every registry by key, in the order RegisterEvent visits them.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class RegistryManager {
    public static final RegistryManager ACTIVE = new RegistryManager();

    /**
     * The order RegisterEvent visits the registries in: the game's own registry order (sound
     * events, fluids, mob effects, blocks, enchantments, entity types, items, ...), except that
     * attributes come first, because mob effects are built with Forge's attributes (ForgeMod)
     * already in hand; then the worldgen registries (configured before placed features before
     * biomes), Forge's own, and any other registry in the order it was made (the host's).
     */
    private static final List<String> ORDER = Arrays.asList(
            "minecraft:attribute", "minecraft:sound_event", "minecraft:fluid", "minecraft:mob_effect",
            "minecraft:block", "minecraft:enchantment", "minecraft:entity_type", "minecraft:item",
            "minecraft:potion", "minecraft:particle_type", "minecraft:block_entity_type", "minecraft:menu",
            "minecraft:recipe_serializer", "minecraft:stat_type", "minecraft:worldgen/feature",
            "minecraft:worldgen/noise", "minecraft:worldgen/configured_feature", "minecraft:worldgen/placed_feature",
            "minecraft:worldgen/biome", "minecraft:dimension_type", "forge:biome_modifier_serializers",
            "forge:biome_modifier", "forge:global_loot_modifier_serializers");

    private final Map<ResourceLocation, ForgeRegistry<?>> registries = new LinkedHashMap<>();

    private RegistryManager() {
    }

    /** The registry under the key, or null when none was made. */
    @SuppressWarnings("unchecked")
    public synchronized <V> ForgeRegistry<V> getRegistry(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) registries.get(key.m_135782_());
    }

    /** The registry under the key, made empty on first use. */
    @SuppressWarnings("unchecked")
    public synchronized <V> ForgeRegistry<V> getOrCreate(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) registries.computeIfAbsent(key.m_135782_(),
                k -> new ForgeRegistry<>((ResourceKey<Registry<V>>) key, null));
    }

    /**
     * Makes a registry from a builder (DeferredRegister.makeRegistry); one per key. A registry
     * already made empty for the key (someone asked for it first) takes the builder.
     */
    @SuppressWarnings("unchecked")
    synchronized <V> ForgeRegistry<V> create(ResourceKey<? extends Registry<V>> key, RegistryBuilder<V> builder) {
        ForgeRegistry<V> reg = (ForgeRegistry<V>) registries.get(key.m_135782_());
        if (reg == null) {
            reg = new ForgeRegistry<>((ResourceKey<Registry<V>>) key, builder);
            registries.put(key.m_135782_(), reg);
            return reg;
        }
        if (reg.getBuilder() != null || !reg.isEmpty()) {
            throw new IllegalStateException("Registry " + key.m_135782_() + " is made twice");
        }
        reg.setBuilder(builder);
        return reg;
    }

    /** Every registry, in the order RegisterEvent fires for them. */
    public synchronized List<ForgeRegistry<?>> inRegistrationOrder() {
        List<ForgeRegistry<?>> out = new ArrayList<>();
        for (String name : ORDER) {
            ForgeRegistry<?> r = registries.get(new ResourceLocation(name));
            if (r != null) {
                out.add(r);
            }
        }
        for (ForgeRegistry<?> r : registries.values()) {
            if (!out.contains(r)) {
                out.add(r);
            }
        }
        return out;
    }
}
