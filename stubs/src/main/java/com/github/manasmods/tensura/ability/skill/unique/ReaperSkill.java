// Stand-in for Tensura's ReaperSkill: a unique skill.
package com.github.manasmods.tensura.ability.skill.unique;

import com.github.manasmods.tensura.ability.skill.Skill;

public class ReaperSkill extends Skill {

    public ReaperSkill() {
        super(SkillType.UNIQUE);
    }
}
