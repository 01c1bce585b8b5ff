/*
 * Registers spatial void magic as a ManasCore skill under the trmysticism namespace, through a
 * deferred register that must be attached to the mod event bus before the entry exists.
 */
package io.github.Talvovo.trmysticism.registry.magic;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import io.github.Talvovo.trmysticism.ability.magic.spiritual.space.SpatialVoidMagic;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class SpiritualMagic {

    public static final DeferredRegister<ManasSkill> magicRegistry =
            DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "trmysticism");

    /**
     * The constructor runs only when the registry event fires, so get() fails before then.
     */
    public static final RegistryObject<SpatialVoidMagic> SPATIAL_VOID =
            magicRegistry.register("spatial_void", SpatialVoidMagic::new);


    /**
     * Call from mod setup before registry events fire.
     */
    public static void register(IEventBus modEventBus) {
        magicRegistry.register(modEventBus);
    }
}
