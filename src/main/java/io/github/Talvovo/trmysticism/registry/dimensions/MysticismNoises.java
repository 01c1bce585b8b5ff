/*
 * Registers one noise parameter set, elemental_realm, into the vanilla noise registry under the
 * trmysticism namespace. init must be called with the mod event bus for it to be added.
 */
package io.github.Talvovo.trmysticism.registry.dimensions;

import it.unimi.dsi.fastutil.doubles.DoubleList;

import net.minecraft.data.BuiltinRegistries;
import net.minecraft.world.level.levelgen.synth.NormalNoise;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class MysticismNoises {

    public static void init(IEventBus modEventBus) {
        registry.register(modEventBus);
    }

    public static final DeferredRegister<NormalNoise.NoiseParameters> registry = DeferredRegister.create(BuiltinRegistries.f_194654_.m_123023_(), "trmysticism");
    /**
     * First octave -7 with four amplitude entries, one for each octave counting upward from it.
     */
    public static final RegistryObject<NormalNoise.NoiseParameters> ELEMENTAL_REALM = registry.register("elemental_realm", () -> new NormalNoise.NoiseParameters(-7, DoubleList.of(new double[] { 4.0D, 10.0D, 10.0D, 1.0D })));
}
