// Stand-in for Tensura's DragonSkinSkill: an intrinsic skill.
package com.github.manasmods.tensura.ability.skill.intrinsic;

import com.github.manasmods.tensura.ability.skill.Skill;

public class DragonSkinSkill extends Skill {

    public DragonSkinSkill() {
        super(SkillType.INTRINSIC);
    }
}
