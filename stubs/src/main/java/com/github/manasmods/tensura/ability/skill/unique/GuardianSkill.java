// Stand-in for Tensura's GuardianSkill: a unique skill.
package com.github.manasmods.tensura.ability.skill.unique;

import com.github.manasmods.tensura.ability.skill.Skill;

public class GuardianSkill extends Skill {

    public GuardianSkill() {
        super(SkillType.UNIQUE);
    }
}
