// Stand-in for Tensura's UnyieldingSkill: a unique skill that grows when subordinates fall.
package com.github.manasmods.tensura.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class UnyieldingSkill extends Skill {

    public UnyieldingSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public void onSubordinateDeath(ManasSkillInstance instance, LivingEntity owner, LivingDeathEvent event) {
        addMasteryPoint(instance, owner);
    }
}
