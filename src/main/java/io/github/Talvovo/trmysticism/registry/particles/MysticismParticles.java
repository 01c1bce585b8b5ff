/*
 * Declares two simple particle types with no extra parameters, snowflake_effect and
 * dark_blue_lightning_spark, under the trmysticism namespace; register attaches them to the mod
 * event bus.
 */
package io.github.Talvovo.trmysticism.registry.particles;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MysticismParticles {
    private static final DeferredRegister<ParticleType<?>> registry = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "trmysticism");

    /**
     * Passing false leaves the particle subject to the client's normal particle limiting instead
     * of forcing it to show.
     */
    public static final RegistryObject<SimpleParticleType> SNOWFLAKE_EFFECT = registry.register("snowflake_effect",
            () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> DARK_BLUE_LIGHTNING_SPARK = registry.register("dark_blue_lightning_spark",
            () -> new SimpleParticleType(false));

    public static void register(IEventBus modEventBus) {
        registry.register(modEventBus);
    }
}
