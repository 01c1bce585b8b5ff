/*
 * Adds a flat 20 to f_22284_ and to f_22285_ while active. The class defines no m_6742_, so its
 * only work is the two modifiers registered in the constructor.
 */
package io.github.Talvovo.trmysticism.effect.skill;

import com.github.manasmods.tensura.effect.template.SkillMobEffect;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SolarBoostEffect extends SkillMobEffect {
    protected static final String SOLAR_BOOST = "550e8400-e29b-41d4-a716-446655440000";

    public SolarBoostEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
        m_19472_(Attributes.f_22284_, SOLAR_BOOST, 20.0D, AttributeModifier.Operation.ADDITION);
        m_19472_(Attributes.f_22285_, SOLAR_BOOST, 20.0D, AttributeModifier.Operation.ADDITION);
    }

    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        return pDuration > 0;
    }
}
