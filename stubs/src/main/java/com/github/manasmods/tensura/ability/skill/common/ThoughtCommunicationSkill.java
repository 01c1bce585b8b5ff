// Stand-in for Tensura's ThoughtCommunicationSkill: commands to the owner's tamed subordinates nearby.
package com.github.manasmods.tensura.ability.skill.common;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.skill.Skill;
import java.util.List;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class ThoughtCommunicationSkill extends Skill {

    public ThoughtCommunicationSkill() {
        super(SkillType.COMMON);
    }

    private static List<TamableAnimal> subordinates(LivingEntity owner) {
        return owner.m_9236_().m_6443_(TamableAnimal.class, owner.m_20191_().m_82400_(30.0),
                tamable -> SkillHelper.isSubordinate(owner, tamable));
    }

    /** Subordinates within 30 blocks switch between sitting and following. */
    public static void movementBehaviour(ManasSkillInstance instance, LivingEntity owner) {
        for (TamableAnimal tamable : subordinates(owner)) {
            tamable.m_21839_(!tamable.m_21827_());
        }
    }

    /** Subordinates within 30 blocks attack what the owner looks at (within 30 blocks). */
    public static void targetingBehaviour(ManasSkillInstance instance, LivingEntity owner) {
        LivingEntity target = SkillHelper.getTargetingEntity(owner, 30.0, false);
        if (target == null) {
            return;
        }
        for (TamableAnimal tamable : subordinates(owner)) {
            if (tamable != target) {
                tamable.m_6710_(target);
            }
        }
    }
}
