// Stand-in for Tensura's LightningDominationSkill: toggled lightning domination; strengthens the owner's attacks.
package com.github.manasmods.tensura.ability.skill.extra;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LightningDominationSkill extends Skill {

    public LightningDominationSkill() {
        super(SkillType.EXTRA);
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return instance.getMastery() >= 0;
    }

    /** While toggled, the owner's attacks deal 1.2 times the damage. */
    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
        if (instance.isToggled()) {
            event.setAmount(event.getAmount() * 1.2F);
        }
    }
}
