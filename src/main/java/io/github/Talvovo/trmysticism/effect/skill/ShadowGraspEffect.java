/*
 * Slows and weighs down an entity while active and keeps a player from flying by clearing both
 * ability flags whenever f_35936_ is set. m_6584_ returns true for every positive duration, so the
 * check repeats for the effect's whole length.
 */
package io.github.Talvovo.trmysticism.effect.skill;

import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.effect.template.SkillMobEffect;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeMod;

public class ShadowGraspEffect extends SkillMobEffect {
    protected static final String SHADOW_GRASP = "ee41f5e5-1e38-4997-8f27-811a6627f429";

    public ShadowGraspEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
        // MULTIPLY_TOTAL scales by 1 + amount. For sprint speed and f_22279_, -1.5 leaves -0.5
        // times the value; for gravity, 1.5 gives 2.5 times, so 0.08 becomes 0.2.
        m_19472_(ManasCoreAttributes.SPRINTING_SPEED_MULTIPLIER.get(), SHADOW_GRASP, -1.5D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(Attributes.f_22279_, SHADOW_GRASP, -1.5D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(ForgeMod.ENTITY_GRAVITY.get(), SHADOW_GRASP, 1.5D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    public void m_6742_(LivingEntity entity, int pAmplifier) {
        if(entity instanceof Player player)
            if(player.m_150110_().f_35936_) {
                player.m_150110_().f_35936_ = false;
                player.m_150110_().f_35935_ = false;
                player.m_6885_();
            }

    }

    public boolean m_6584_(int pDuration, int pAmplifier) {
        return pDuration > 0;
    }

}
