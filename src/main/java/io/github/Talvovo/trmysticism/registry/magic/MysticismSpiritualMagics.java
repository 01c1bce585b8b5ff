/*
 * Adds the spatial void magic to the shared skill registry under the trmysticism namespace through
 * its own deferred register, which takes effect only once register hands that register to the mod
 * event bus.
 */
package io.github.Talvovo.trmysticism.registry.magic;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import io.github.Talvovo.trmysticism.ability.magic.spiritual.space.SpatialVoidMagic;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class MysticismSpiritualMagics {

    public static final DeferredRegister<ManasSkill> magicRegistry = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "trmysticism");
    public static final RegistryObject<SpatialVoidMagic> SPATIAL_VOID = magicRegistry.register("spatial_void",SpatialVoidMagic::new);

    /**
     * Must be called during mod setup, before the registry event fires; otherwise SPATIAL_VOID has
     * no value to return.
     */
    public static void register(IEventBus modEventBus) {
        magicRegistry.register(modEventBus);
    }
}
