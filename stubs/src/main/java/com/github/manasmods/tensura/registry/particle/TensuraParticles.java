// Stand-in for the host mod's TensuraParticles: only what trmysticism calls.
package com.github.manasmods.tensura.registry.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The host's particle types that trmysticism names, registered under "tensura".
 */
public class TensuraParticles {
    private static final DeferredRegister<ParticleType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "tensura");

    public static final RegistryObject<SimpleParticleType> ACID_BUBBLE = simple("acid_bubble");
    public static final RegistryObject<SimpleParticleType> BLACK_FIRE = simple("black_fire");
    public static final RegistryObject<SimpleParticleType> BLACK_LIGHTNING_EFFECT = simple("black_lightning_effect");
    public static final RegistryObject<SimpleParticleType> BOG_BUBBLE = simple("bog_bubble");
    public static final RegistryObject<SimpleParticleType> DARK_PURPLE_LIGHTNING_SPARK = simple("dark_purple_lightning_spark");
    public static final RegistryObject<SimpleParticleType> DARK_RED_LIGHTNING_SPARK = simple("dark_red_lightning_spark");
    public static final RegistryObject<SimpleParticleType> PARALYSING_BUBBLE = simple("paralysing_bubble");
    public static final RegistryObject<SimpleParticleType> POISON_BUBBLE = simple("poison_bubble");
    public static final RegistryObject<SimpleParticleType> PURPLE_LIGHTNING_SPARK = simple("purple_lightning_spark");
    public static final RegistryObject<SimpleParticleType> SONIC_BLAST = simple("sonic_blast");
    public static final RegistryObject<SimpleParticleType> SOUND_GIANT = simple("sound_giant");
    public static final RegistryObject<SimpleParticleType> SOUND_REQUIEM = simple("sound_requiem");
    public static final RegistryObject<SimpleParticleType> YELLOW_LIGHTNING_SPARK = simple("yellow_lightning_spark");

    private static RegistryObject<SimpleParticleType> simple(String name) {
        return REGISTRY.register(name, () -> new SimpleParticleType(false));
    }

    public static void register(IEventBus modEventBus) {
        REGISTRY.register(modEventBus);
    }
}
