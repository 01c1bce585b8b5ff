// Stand-in for Tensura's mod class: the host's bootstrap (its registries, capabilities, network and handlers).
package com.github.manasmods.tensura;

import com.github.manasmods.tensura.config.SpawnRateConfig;
import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.enchantment.EngravingEnchantment;
import com.github.manasmods.tensura.handler.CapabilityHandler;
import com.github.manasmods.tensura.handler.OnTickHandler;
import com.github.manasmods.tensura.handler.StatusEffectsHandler;
import com.github.manasmods.tensura.network.TensuraNetwork;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.blocks.TensuraBlocks;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.enchantment.TensuraEnchantments;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import com.github.manasmods.tensura.registry.items.TensuraMaterialItems;
import com.github.manasmods.tensura.registry.items.TensuraMobDropItems;
import com.github.manasmods.tensura.registry.items.TensuraToolItems;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.registry.sound.TensuraSoundEvents;
import com.github.manasmods.tensura.registry.TensuraStats;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.TensuraSkills;
import com.github.manasmods.tensura.world.TensuraGameRules;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(Tensura.MOD_ID)
public class Tensura {
    public static final String MOD_ID = "tensura";

    public Tensura() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        TensuraRaces.register(modBus);
        TensuraMobEffects.register(modBus);
        TensuraAttributeRegistry.register(modBus);
        TensuraParticles.register(modBus);
        TensuraSoundEvents.register(modBus);
        TensuraBlocks.register(modBus);
        TensuraMaterialItems.register(modBus);
        TensuraMobDropItems.register(modBus);
        TensuraToolItems.register(modBus);
        TensuraEnchantments.register(modBus);
        TensuraEntityTypes.register(modBus);
        modBus.addListener(TensuraEntityTypes::registerAttributes);
        modBus.addListener(TensuraAttributeRegistry::addEntityAttributes);
        TensuraSkills.register(modBus);
        modBus.addListener(CapabilityHandler::registerCapabilities);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, TensuraConfig.SPEC, "tensura-common.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SpawnRateConfig.SPEC, "tensura-spawnrate.toml");
        TensuraGameRules.init();
        TensuraNetwork.register();
        MinecraftForge.EVENT_BUS.register(CapabilityHandler.class);
        MinecraftForge.EVENT_BUS.register(OnTickHandler.class);
        MinecraftForge.EVENT_BUS.register(StatusEffectsHandler.class);
        MinecraftForge.EVENT_BUS.register(TensuraStats.class);
        MinecraftForge.EVENT_BUS.register(EngravingEnchantment.class);
    }
}
