// Stand-in for Tensura's SummonMediumElementalMagic: the medium-level elemental summon, one mode per element.
package com.github.manasmods.tensura.ability.magic.summon;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;

public class SummonMediumElementalMagic extends SummonElementalMagic {

    public SummonMediumElementalMagic() {
        super(SpiritualMagic.SpiritLevel.MEDIUM);
    }

    @Override
    public Component getModeName(int mode) {
        List<MagicElemental> elements = MagicElemental.getCommonElementals();
        if (mode >= 1 && mode <= elements.size()) {
            return elements.get(mode - 1).getName();
        }
        return Component.m_237113_("");
    }

    /** The host's elemental entity types are not stood in, so no mode has one here. */
    public EntityType<? extends TamableAnimal> getSummonedType(ManasSkillInstance instance) {
        return null;
    }
}
