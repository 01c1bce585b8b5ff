// Stand-in for Minecraft's Registry: only what trmysticism calls.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryManager;

/**
 * A map between ids and objects, both ways. Lookups go to Forge's registry of the same key when
 * the host made one (that is where the game's and the mod's entries are registered), else to the
 * entries added here with register.
 */
public class Registry<T> {
    private static final Map<ResourceKey<?>, Registry<?>> REGISTRIES = new LinkedHashMap<>();

    /** DIMENSION_REGISTRY: the key of the registry of levels. */
    public static final ResourceKey<Registry<Level>> f_122819_ = ResourceKey.m_135788_(new ResourceLocation("dimension"));
    /** CONFIGURED_FEATURE_REGISTRY */
    public static final ResourceKey<Registry<ConfiguredFeature<?, ?>>> f_122881_ = ResourceKey.m_135788_(new ResourceLocation("worldgen/configured_feature"));
    /** PLACED_FEATURE_REGISTRY */
    public static final ResourceKey<Registry<PlacedFeature>> f_194567_ = ResourceKey.m_135788_(new ResourceLocation("worldgen/placed_feature"));
    /** BIOME_REGISTRY */
    public static final ResourceKey<Registry<Biome>> f_122885_ = ResourceKey.m_135788_(new ResourceLocation("worldgen/biome"));
    /** The key of the block registry (tags of blocks name it). */
    public static final ResourceKey<Registry<Block>> BLOCK_REGISTRY = ResourceKey.m_135788_(new ResourceLocation("block"));
    /** The key of the item registry (tags of items name it). */
    public static final ResourceKey<Registry<Item>> ITEM_REGISTRY = ResourceKey.m_135788_(new ResourceLocation("item"));
    /** ENTITY_TYPE: entity types by id. */
    public static final Registry<EntityType<?>> f_122826_ = byKey(ResourceKey.m_135788_(new ResourceLocation("entity_type")));

    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();

    private Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * The one registry with this key, made empty on first use. The stand-in host fills it (e.g. as
     * Forge's registry of the same key is filled).
     */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        synchronized (Registry.class) {
            return (Registry<T>) REGISTRIES.computeIfAbsent(key, k -> new Registry<>(key));
        }
    }

    /** key: the key naming this registry. */
    public ResourceKey<? extends Registry<T>> m_123023_() {
        return key;
    }

    /** Forge's registry of the same key, when the host made one: it holds the registered entries. */
    private ForgeRegistry<T> forge() {
        return RegistryManager.ACTIVE.getRegistry(key);
    }

    /** get: the entry with the id, or null. */
    public synchronized T m_7745_(ResourceLocation id) {
        if (id == null) {
            return null;
        }
        ForgeRegistry<T> forge = forge();
        T value = forge != null ? forge.getValue(id) : null;
        return value != null ? value : byId.get(id);
    }

    /** getKey: the id of the entry, or null. */
    public synchronized ResourceLocation m_7981_(T value) {
        ForgeRegistry<T> forge = forge();
        ResourceLocation id = forge != null ? forge.getKey(value) : null;
        return id != null ? id : byValue.get(value);
    }

    @Override
    public String toString() {
        return "Registry[" + key.m_135782_() + "]";
    }
}
