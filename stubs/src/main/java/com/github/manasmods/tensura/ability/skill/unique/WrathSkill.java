// Stand-in for Tensura's WrathSkill: a unique skill.
package com.github.manasmods.tensura.ability.skill.unique;

import com.github.manasmods.tensura.ability.skill.Skill;

public class WrathSkill extends Skill {

    public WrathSkill() {
        super(SkillType.UNIQUE);
    }
}
