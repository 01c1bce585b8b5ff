/*
 * Owns the deferred register for the shared skill registry under the trmysticism namespace;
 * register first loads each holder class so its entries are queued, then attaches the register to
 * the mod event bus.
 */
package io.github.Talvovo.trmysticism.registry.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;

public class MysticismSkills {

    public static final DeferredRegister<ManasSkill> SKILL_REGISTRY = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "trmysticism");


    public static void register(IEventBus modEventBus) {
        IntrinsicSkills.init();
        ExtraSkills.init();
        UniqueSkills.init();
        UltimateSkills.init();
        // Must come after the four init calls, so every holder's static registrations are already
        // queued when the register is attached.
        SKILL_REGISTRY.register(modEventBus);
    }
}
