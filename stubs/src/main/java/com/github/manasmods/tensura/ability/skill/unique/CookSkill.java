// Stand-in for Tensura's CookSkill: a unique skill; COOK is the id of the health modifier it leaves on targets.
package com.github.manasmods.tensura.ability.skill.unique;

import com.github.manasmods.tensura.ability.skill.Skill;
import java.util.UUID;

public class CookSkill extends Skill {
    public static final UUID COOK = UUID.fromString("6a7e7c2a-3d64-4a3c-9d2b-5c2f8f7e0c11");

    public CookSkill() {
        super(SkillType.UNIQUE);
    }
}
