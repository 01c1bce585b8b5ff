// Stand-in for Tensura's LustSkill: a toggled unique skill with three modes; pressing in the first charms the looked-at target.
package com.github.manasmods.tensura.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.intrinsic.CharmSkill;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class LustSkill extends Skill {

    public LustSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return instance.getMastery() >= 0;
    }

    /** Three modes; the first charms. */
    @Override
    public int modes() {
        return 3;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (instance.getMode() == 1) {
            CharmSkill.charm(instance, entity);
        }
    }

    /** No host revival is stood in: a subordinate's death only counts toward mastery. */
    @Override
    public void onSubordinateDeath(ManasSkillInstance instance, LivingEntity owner, LivingDeathEvent event) {
        if (instance.isToggled()) {
            addMasteryPoint(instance, owner);
        }
    }
}
