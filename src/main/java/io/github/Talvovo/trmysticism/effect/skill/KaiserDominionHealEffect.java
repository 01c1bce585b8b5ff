/*
 * Heals a living entity by a fixed amount each time m_6742_ runs, and m_6584_ allows that only on
 * durations that are multiples of 20.
 */
package io.github.Talvovo.trmysticism.effect.skill;

import com.github.manasmods.tensura.effect.template.MobEffectHelper;
import com.github.manasmods.tensura.effect.template.SkillMobEffect;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class KaiserDominionHealEffect extends SkillMobEffect {

    public KaiserDominionHealEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
    }

    public void m_6742_(LivingEntity pLivingEntity, int pAmplifier) {
        // No healing happens when m_21223_ is already at or above m_21233_, when m_6084_ is false,
        // or when MobEffectHelper.shouldCancelHeal returns true.
        if (!(pLivingEntity.m_21223_() >= pLivingEntity.m_21233_()) && pLivingEntity.m_6084_() && !MobEffectHelper.shouldCancelHeal(pLivingEntity)) {
            // Amplifier 1 heals 40; every other amplifier, including 0 and 2, heals 25.
            float healAmount = pAmplifier == 1 ? 40F : 25F;
            pLivingEntity.m_5634_(healAmount);
        }
    }

    public boolean m_6584_(int pDuration, int pAmplifier) {
        return pDuration % 20 == 0;
    }
}
