// Stand-in for Tensura's PossessionSkill: a player takes over the looked-at body, its stats and skills.
package com.github.manasmods.tensura.ability.skill.intrinsic;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.event.PossessionEvent;
import java.util.ArrayList;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;

public class PossessionSkill extends Skill {

    public PossessionSkill() {
        super(SkillType.INTRINSIC);
    }

    /** Possesses the living non-player the player looks at within 5 blocks, unless PossessionEvent is canceled. */
    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (!(entity instanceof Player player)) {
            return;
        }
        LivingEntity target = SkillHelper.getTargetingEntity(entity, 5.0, false);
        if (target == null || !canPossess(target, player)) {
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new PossessionEvent(target, player))) {
            return;
        }
        copyStatsAndSkills(target, player);
        applyBaseAttributeModifiers(player, target);
        player.m_6021_(target.m_20185_(), target.m_20186_(), target.m_20189_());
        target.m_146870_();
    }

    /** Only living non-players with less health than the player can be possessed. */
    public boolean canPossess(LivingEntity target, Player player) {
        return !(target instanceof Player) && target.m_6084_() && target.m_21223_() < player.m_21223_();
    }

    /** The owner learns every skill of the target it does not have yet. */
    public void copyStatsAndSkills(LivingEntity target, Player owner) {
        SkillStorage targetSkills = SkillAPI.getSkillsFrom(target);
        SkillStorage ownerSkills = SkillAPI.getSkillsFrom(owner);
        for (ManasSkillInstance skill : new ArrayList<>(targetSkills.getLearnedSkills())) {
            if (ownerSkills.getSkill(skill.getSkill()).isEmpty()) {
                ownerSkills.learnSkill(skill.clone());
            }
        }
    }

    /** The owner takes the target's maximum health as its base value. */
    public void applyBaseAttributeModifiers(LivingEntity owner, LivingEntity target) {
        AttributeInstance ownerHealth = owner.m_21051_(Attributes.f_22276_);
        if (ownerHealth != null) {
            ownerHealth.m_22100_(target.m_21233_());
        }
    }
}
