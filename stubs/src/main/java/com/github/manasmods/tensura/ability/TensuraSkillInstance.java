// Stand-in for Tensura's TensuraSkillInstance: the instance type Tensura skills create.
package com.github.manasmods.tensura.ability;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

public class TensuraSkillInstance extends ManasSkillInstance {

    public TensuraSkillInstance(ManasSkill skill) {
        super(skill);
    }

    @Override
    public TensuraSkillInstance clone() {
        TensuraSkillInstance copy = new TensuraSkillInstance(getSkill());
        copy.deserialize(toNBT());
        return copy;
    }
}
