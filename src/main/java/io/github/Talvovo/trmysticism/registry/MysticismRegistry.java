/*
 * Registers all of the mod's content from one entry point that receives the mod event bus. Game
 * rules and the network set-up are called without the bus; every other registry class is given it.
 * The calls run in a fixed order, from items and blocks through world generation, dimensions,
 * skills, magic, entities, effects and sounds, to loot modifiers and menus.
 */
package io.github.Talvovo.trmysticism.registry;

import io.github.Talvovo.trmysticism.loot.MysticismLootModifiers;
import io.github.Talvovo.trmysticism.network.MysticismNetwork;
import io.github.Talvovo.trmysticism.registry.biome.MysticismBiomes;
import io.github.Talvovo.trmysticism.registry.blocks.MysticismBlocks;
import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensions;
import io.github.Talvovo.trmysticism.registry.dimensions.MysticismNoises;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.registry.enchantment.MysticismEnchantments;
import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;
import io.github.Talvovo.trmysticism.registry.items.MysticismItems;
import io.github.Talvovo.trmysticism.registry.magic.MysticismSpiritualMagics;
import io.github.Talvovo.trmysticism.registry.magic.MysticismSummonMagics;
import io.github.Talvovo.trmysticism.registry.menu.MysticismMenuTypes;
import io.github.Talvovo.trmysticism.registry.particles.MysticismParticles;
import io.github.Talvovo.trmysticism.registry.skill.MysticismSkills;
import io.github.Talvovo.trmysticism.registry.sound.MysticismSoundEvents;
import io.github.Talvovo.trmysticism.world.MysticismFeatures;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import net.minecraftforge.eventbus.api.IEventBus;

public class MysticismRegistry {

    /**
     * Expects the mod's event bus; the order below is the order in which each registry class is
     * initialised.
     */
    public static void register(IEventBus modEventBus) {
        // Runs first and does not use the event bus, as does the network registration on the next
        // line.
        MysticismGamerules.registryGameRules();
        MysticismNetwork.register();
        MysticismItems.register(modEventBus);
        MysticismBlocks.register(modEventBus);
        MysticismFeatures.register(modEventBus);
        MysticismBiomes.init(modEventBus);
        MysticismNoises.init(modEventBus);
        MysticismDimensions.register(modEventBus);
        MysticismEnchantments.init(modEventBus);
        MysticismSkills.register(modEventBus);
        MysticismSpiritualMagics.register(modEventBus);
        MysticismSummonMagics.register(modEventBus);
        MysticismEntityTypes.register(modEventBus);
        MysticismParticles.register(modEventBus);
        MysticismMobEffects.register(modEventBus);
        MysticismSoundEvents.register(modEventBus);
        MysticismLootModifiers.init(modEventBus);
        MysticismMenuTypes.init(modEventBus);
    }
}
