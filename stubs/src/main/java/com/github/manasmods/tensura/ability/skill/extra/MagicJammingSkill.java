// Stand-in for Tensura's MagicJammingSkill: while toggled, pays magicule and puts magic interference on nearby foes.
package com.github.manasmods.tensura.ability.skill.extra;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import java.util.List;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public class MagicJammingSkill extends Skill {

    public MagicJammingSkill() {
        super(SkillType.EXTRA);
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return instance.getMastery() >= 0;
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return instance.isToggled();
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 10.0;
    }

    /** Each tick: pays the cost (toggling off when it cannot), then interferes with foes within 10 blocks. */
    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        if (SkillHelper.outOfMagicule(entity, magiculeCost(entity, instance))) {
            instance.setToggled(false);
            return;
        }
        List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(10.0),
                living -> living != entity && living.m_6084_() && !living.m_7307_(entity));
        for (LivingEntity target : list) {
            SkillHelper.addEffectWithSource(target, entity, new MobEffectInstance(TensuraMobEffects.MAGIC_INTERFERENCE.get(), 40, 0), false);
        }
    }
}
