/*
 * Registers seven biomes under the trmysticism namespace through one deferred register, each built
 * lazily by its biome class's create factory. The static fields queue the entries when the class
 * loads. init must then be called with the mod event bus so the register adds them when the biome
 * registry event fires. The RegistryObject handles resolve only after that.
 */
package io.github.Talvovo.trmysticism.registry.biome;

import io.github.Talvovo.trmysticism.world.biome.DarknessBiome;
import io.github.Talvovo.trmysticism.world.biome.EarthBiome;
import io.github.Talvovo.trmysticism.world.biome.FireBiome;
import io.github.Talvovo.trmysticism.world.biome.LightBiome;
import io.github.Talvovo.trmysticism.world.biome.SpatialBiome;
import io.github.Talvovo.trmysticism.world.biome.WaterBiome;
import io.github.Talvovo.trmysticism.world.biome.WindBiome;

import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MysticismBiomes {

    public static void init(IEventBus modEventBus) {
        registry.register(modEventBus);
    }

    /**
     * Must stay above the RegistryObject fields: static fields initialise in text order, so any
     * field declared before this one would call register on null.
     */
    private static final DeferredRegister<Biome> registry = DeferredRegister.create(ForgeRegistries.BIOMES, "trmysticism");
    public static final RegistryObject<Biome> FIRE_BIOME = registry.register("fire_biome", FireBiome::create);
    public static final RegistryObject<Biome> DARKNESS_BIOME = registry.register("darkness_biome", DarknessBiome::create);
    public static final RegistryObject<Biome> WATER_BIOME = registry.register("water_biome", WaterBiome::create);
    public static final RegistryObject<Biome> SPATIAL_BIOME = registry.register("spatial_biome", SpatialBiome::create);
    public static final RegistryObject<Biome> WIND_BIOME = registry.register("wind_biome", WindBiome::create);
    public static final RegistryObject<Biome> EARTH_BIOME = registry.register("earth_biome", EarthBiome::create);
    public static final RegistryObject<Biome> LIGHT_BIOME = registry.register("light_biome", LightBiome::create);

}
