// Stand-in for Forge's ForgeRegistries: the registries the mod reads, each made on first use in RegistryManager.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.world.BiomeModifier;

/**
 * Forge's class holds many more registries, and its Keys class also has a registry key for each of
 * them; this stub has only the fields shown here.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = make("block");
    public static final IForgeRegistry<Item> ITEMS = make("item");
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = make("mob_effect");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = make("sound_event");
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = make("enchantment");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make("entity_type");
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = make("particle_type");
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = make("menu");
    public static final IForgeRegistry<Attribute> ATTRIBUTES = make("attribute");
    public static final IForgeRegistry<Feature<?>> FEATURES = make("worldgen/feature");
    public static final IForgeRegistry<Biome> BIOMES = make("worldgen/biome");

    private ForgeRegistries() {
    }

    private static <T> IForgeRegistry<T> make(String name) {
        return RegistryManager.ACTIVE.getOrCreate(ResourceKey.<T>m_135788_(new ResourceLocation("minecraft", name)));
    }

    public static final class Keys {
        public static final ResourceKey<Registry<BiomeModifier>> BIOME_MODIFIERS = key("biome_modifier");
        public static final ResourceKey<Registry<Codec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                key("global_loot_modifier_serializers");

        private Keys() {
        }

        /** The key; its registry exists from here on, so RegisterEvent fires for it. */
        private static <T> ResourceKey<Registry<T>> key(String name) {
            ResourceKey<Registry<T>> key = ResourceKey.m_135788_(new ResourceLocation("forge", name));
            // Forge's Keys only build the ResourceKey and create no registry; this stub also calls
            // RegistryManager here when Keys is loaded.
            RegistryManager.ACTIVE.getOrCreate(key);
            return key;
        }
    }
}
