// Stand-in for Tensura's skill registration: the DeferredRegister that puts the host's skills, magic and arts into the skill registry.
package com.github.manasmods.tensura.registry.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.registry.battlewill.MeleeArts;
import com.github.manasmods.tensura.registry.battlewill.ProjectileArts;
import com.github.manasmods.tensura.registry.battlewill.UtilityArts;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;

public final class TensuraSkills {
    public static final DeferredRegister<ManasSkill> REGISTRY = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "tensura");

    private TensuraSkills() {
    }

    /** Host start-up: loads every holder class (so its entries are added) and registers them on the mod bus. */
    public static void register(IEventBus modBus) {
        CommonSkills.init();
        ExtraSkills.init();
        IntrinsicSkills.init();
        ResistanceSkills.init();
        UniqueSkills.init();
        SpiritualMagics.init();
        MeleeArts.init();
        ProjectileArts.init();
        UtilityArts.init();
        REGISTRY.register(modBus);
    }
}
