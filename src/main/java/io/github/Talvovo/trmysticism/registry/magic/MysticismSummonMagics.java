/*
 * Adds the medium dark and light elemental summoning magic to the shared skill registry under the
 * trmysticism namespace, using a deferred register that register attaches to the mod event bus.
 */
package io.github.Talvovo.trmysticism.registry.magic;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import io.github.Talvovo.trmysticism.ability.magic.summon.SummonMediumDarkLightElementalMagic;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class MysticismSummonMagics {
    public static final DeferredRegister<ManasSkill> magicRegistry = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "trmysticism");
    /**
     * The path becomes the id trmysticism:summon_medium_dark_light in the same skill registry and
     * namespace that other deferred registers also feed, so the name must not repeat one of
     * theirs.
     */
    public static final RegistryObject<SummonMediumDarkLightElementalMagic> SUMMON_MEDIUM_ELEMENTAL = magicRegistry.register("summon_medium_dark_light", SummonMediumDarkLightElementalMagic::new);

    public static void register(IEventBus modEventBus) {
        magicRegistry.register(modEventBus);
    }
}
