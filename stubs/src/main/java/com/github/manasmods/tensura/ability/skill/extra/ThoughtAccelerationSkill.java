// Stand-in for Tensura's ThoughtAccelerationSkill: its toggle helper, a faster attack speed under the caller's modifier id.
package com.github.manasmods.tensura.ability.skill.extra;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ThoughtAccelerationSkill extends Skill {

    public ThoughtAccelerationSkill() {
        super(SkillType.EXTRA);
    }

    /** On: adds a +50% attack-speed modifier with the given id (once); off: removes it. */
    public static void onToggle(ManasSkillInstance instance, LivingEntity entity, UUID id, boolean on) {
        AttributeInstance attackSpeed = entity.m_21051_(Attributes.f_22283_);
        if (attackSpeed == null) {
            return;
        }
        if (on) {
            if (attackSpeed.m_22111_(id) == null) {
                attackSpeed.m_22125_(new AttributeModifier(id, "Thought Acceleration", 0.5, AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        } else {
            attackSpeed.m_22120_(id);
        }
    }
}
