/*
 * Declares the mod's sound events through a Forge DeferredRegister in the trmysticism namespace.
 * Each public field keeps a RegistryObject handle, and its SoundEvent is built only when the
 * registry event fires. Because of that, register must receive the mod event bus during setup
 * before get is called on any handle.
 */
package io.github.Talvovo.trmysticism.registry.sound;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MysticismSoundEvents {
    /**
     * This must stay above the sound fields because static initializers run in order. If it moved
     * below them, those fields would call registerSoundEvent while registry is still null.
     */
    private static final DeferredRegister<SoundEvent> registry = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "trmysticism");

    private static RegistryObject<SoundEvent> registerSoundEvent(String name) {
        // The name is both the registry path and the sound's location: "scythe_slash" becomes
        // trmysticism:scythe_slash.
        return registry.register(name, () -> new SoundEvent(new ResourceLocation("trmysticism", name)));
    }

    public static void register(IEventBus modEventBus) {
        registry.register(modEventBus);
    }

    public static RegistryObject<SoundEvent> SCYTHE_SLASH = registerSoundEvent("scythe_slash");
    public static RegistryObject<SoundEvent> LIFE_REAPING_SLASH_KILL = registerSoundEvent("life_reaping_slash_kill");
    public static RegistryObject<SoundEvent> LIFE_REAPING_SLASH_HURT = registerSoundEvent("life_reaping_slash_hurt");

    public static RegistryObject<SoundEvent> TURBULENT_FORCE_CRUSH = registerSoundEvent("turbulent_force_crush");

    public static RegistryObject<SoundEvent> ENGINEER_HEAL_DISPENSE = registerSoundEvent("engineer_heal_dispense");
    public static RegistryObject<SoundEvent> ENGINEER_TURRET_SHOOT = registerSoundEvent("engineer_turret_shoot");
    public static RegistryObject<SoundEvent> ENGINEER_TURRET_MISSILE_SHOOT = registerSoundEvent("engineer_turret_missile_shoot");
    public static RegistryObject<SoundEvent> ENGINEER_SHIELD_DEPLOY = registerSoundEvent("engineer_shield_deploy");

}
