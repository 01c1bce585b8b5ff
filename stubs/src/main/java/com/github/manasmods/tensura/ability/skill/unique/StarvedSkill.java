// Stand-in for Tensura's StarvedSkill: a unique skill that can take others' skills (not ultimates or resistances).
package com.github.manasmods.tensura.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.tensura.ability.skill.Skill;

public class StarvedSkill extends Skill {

    public StarvedSkill() {
        super(SkillType.UNIQUE);
    }

    public static boolean canGain(ManasSkill skill) {
        return skill instanceof Skill other && other.getType() != SkillType.ULTIMATE && other.getType() != SkillType.RESISTANCE;
    }
}
