// Stand-in for Tensura's HakiSkill: its helpers for the EP share a haki uses and for pushing targets back.
package com.github.manasmods.tensura.ability.skill.extra;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.skill.Skill;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

public class HakiSkill extends Skill {

    public HakiSkill() {
        super(SkillType.EXTRA);
    }

    /** Scrolling changes the share of EP a haki uses ("EPUsed", a percentage from 1 to 100). */
    public static void changeEPUsed(ManasSkillInstance instance, LivingEntity entity, double delta) {
        CompoundTag tag = instance.getOrCreateTag();
        int used = tag.m_128441_("EPUsed") ? tag.m_128451_("EPUsed") : 10;
        used = (int) Math.max(1, Math.min(100, used + Math.signum(delta)));
        tag.m_128405_("EPUsed", used);
        instance.markDirty();
    }

    /** Pushes the target away from the entity, harder for a higher fear level. */
    public static void hakiPush(LivingEntity target, LivingEntity entity, int fearLevel) {
        SkillHelper.knockBack(entity, target, 0.5F + 0.25F * Math.max(0, fearLevel));
    }
}
