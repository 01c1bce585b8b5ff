// Stand-in for Tensura's GourmetSkill: a unique skill.
package com.github.manasmods.tensura.ability.skill.unique;

import com.github.manasmods.tensura.ability.skill.Skill;

public class GourmetSkill extends Skill {

    public GourmetSkill() {
        super(SkillType.UNIQUE);
    }
}
