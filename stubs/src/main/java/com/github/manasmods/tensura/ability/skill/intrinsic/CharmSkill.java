// Stand-in for Tensura's CharmSkill: its mind-control rules and the charm of a looked-at target.
package com.github.manasmods.tensura.ability.skill.intrinsic;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class CharmSkill extends Skill {

    public CharmSkill() {
        super(SkillType.INTRINSIC);
    }

    public static boolean canMindControl(LivingEntity target, Level level) {
        return canMindControl(target, level, false);
    }

    /** Living non-players can be mind-controlled; tamed ones only when includeTamed. */
    public static boolean canMindControl(LivingEntity target, Level level, boolean includeTamed) {
        if (target instanceof Player || !target.m_6084_()) {
            return false;
        }
        return includeTamed || !(target instanceof TamableAnimal tamable && tamable.m_21826_() != null);
    }

    /** Puts mind control (30 s) on the entity the user looks at within 10 blocks, if it can be controlled. */
    public static void charm(ManasSkillInstance instance, LivingEntity entity) {
        LivingEntity target = SkillHelper.getTargetingEntity(entity, 10.0, false);
        if (target != null && canMindControl(target, entity.m_9236_())) {
            SkillHelper.checkThenAddEffectSource(target, entity, TensuraMobEffects.MIND_CONTROL.get(), 600, 0);
        }
    }
}
