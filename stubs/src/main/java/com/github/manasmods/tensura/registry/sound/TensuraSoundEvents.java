// Stand-in for the host mod's TensuraSoundEvents: only what trmysticism calls.
package com.github.manasmods.tensura.registry.sound;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The host's sounds that trmysticism names, registered under "tensura".
 */
public class TensuraSoundEvents {
    private static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "tensura");

    public static final RegistryObject<SoundEvent> EATING = sound("eating");
    public static final RegistryObject<SoundEvent> MC_WHISPER1 = sound("mc_whisper1");

    private static RegistryObject<SoundEvent> sound(String name) {
        return REGISTRY.register(name, () -> new SoundEvent(new ResourceLocation("tensura", name)));
    }

    public static void register(IEventBus modEventBus) {
        REGISTRY.register(modEventBus);
    }
}
