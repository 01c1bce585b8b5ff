/*
 * Sets up the mod when the loader constructs this class. The constructor takes the mod event bus
 * once and ties every deferred registry, the magicule modifier setup, the two food item registers
 * and three event listeners to it. It then registers two COMMON configs and initializes GeckoLib.
 * Data generation runs separately through gatherData, which fires only in a data run and adds the
 * three data providers to the generator.
 */
package io.github.Talvovo.trmysticism;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.config.MysticismSkillsConfig;
import io.github.Talvovo.trmysticism.data.gen.MysticismBiomeMagiculeModifiersProvider;
import io.github.Talvovo.trmysticism.data.gen.MysticismGlobalLootModifiersProvider;
import io.github.Talvovo.trmysticism.data.gen.MysticismLevelMagiculeModifiersProvider;
import io.github.Talvovo.trmysticism.handlers.CapabilityHandler;
import io.github.Talvovo.trmysticism.registry.MysticismRegistry;
import io.github.Talvovo.trmysticism.registry.items.MinecraftFoodItems;
import io.github.Talvovo.trmysticism.registry.items.TensuraFoodItems;
import io.github.Talvovo.trmysticism.registry.magicule.MysticismLevelMagiculeModifier;
import io.github.Talvovo.trmysticism.world.MysticismWorldGeneration;

import net.minecraft.data.DataGenerator;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import software.bernie.geckolib3.GeckoLib;

/**
 * The mod's entry point: hooks every registry, the configs, the data providers and GeckoLib into
 * startup on the mod event bus.
 */
@Mod("trmysticism")
public class TensuraMysticism {
    /**
     * Logger named after the mod id. The field is public, and getLogger returns the same instance.
     */
    public static final Logger LOGGER = LogManager.getLogger("trmysticism");

    public TensuraMysticism() {
        // Every registry and listener below must be attached to this one bus. Registering after
        // the bus has fired its registration events would leave those entries out.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        MysticismRegistry.register(modEventBus);
        MysticismLevelMagiculeModifier.init(modEventBus);
        TensuraFoodItems.TENSURA_ITEMS.register(modEventBus);
        MinecraftFoodItems.VANILLA_ITEMS.register(modEventBus);
        // These listeners are method references that the bus calls with the matching event type
        // when it posts that event.
        modEventBus.addListener(MysticismWorldGeneration::registerBiomeModifiers);
        modEventBus.addListener(CapabilityHandler::registerCapabilities);
        modEventBus.addListener(this::gatherData);
        // Both specs are COMMON, but they are written to separate files: race settings go to the
        // races file and skill settings to the skills file.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, MysticismConfig.SPEC, "trmysticism-races.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, MysticismSkillsConfig.SPEC, "trmysticism-skills.toml");
        GeckoLib.initialize();
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    /**
     * Each provider is added with event.includeServer() as its run flag, so all three run only
     * when server data is requested. Each provider is given the whole event.
     */
    private void gatherData(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        generator.m_236039_(event.includeServer(), new MysticismBiomeMagiculeModifiersProvider(event));
        generator.m_236039_(event.includeServer(), new MysticismLevelMagiculeModifiersProvider(event));
        generator.m_236039_(event.includeServer(), new MysticismGlobalLootModifiersProvider(event));
    }
}
