// Stand-in for Tensura's GodwolfSenseSkill: an extra skill obtained by EP.
package com.github.manasmods.tensura.ability.skill.extra;

import com.github.manasmods.tensura.ability.skill.Skill;
import net.minecraft.world.entity.player.Player;

public class GodwolfSenseSkill extends Skill {

    public GodwolfSenseSkill() {
        super(SkillType.EXTRA);
    }

    @Override
    public double getObtainingEpCost() {
        return 100000.0;
    }

    @Override
    public boolean meetEPRequirement(Player player, double newEP) {
        return super.meetEPRequirement(player, newEP);
    }
}
