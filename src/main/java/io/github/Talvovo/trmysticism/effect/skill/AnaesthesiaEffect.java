/*
 * Registers one attribute modifier whose MULTIPLY_TOTAL amount of -0.8 scales the entity's final
 * value by 1 - 0.8 = 0.2 while the effect lasts.
 */
package io.github.Talvovo.trmysticism.effect.skill;

import com.github.manasmods.tensura.effect.template.SkillMobEffect;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class AnaesthesiaEffect extends SkillMobEffect {
    /**
     * Holds the same id string that the constructor passes as a literal.
     */
    protected static final String ANAESTHESIA = "064e7050-1b00-451d-8fdc-8c07c1a54c96";

    public AnaesthesiaEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
        this.m_19472_(Attributes.f_22279_, "064e7050-1b00-451d-8fdc-8c07c1a54c96", -0.8F, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    /**
     * Returns true whenever any duration remains, so the tick hook fires on every tick.
     */
    public boolean m_6584_(int pDuration, int pAmplifier) {
        return pDuration > 0;
    }
}
