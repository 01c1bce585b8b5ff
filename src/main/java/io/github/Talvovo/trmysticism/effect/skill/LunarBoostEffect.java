/*
 * Raises sprint speed and the attribute f_22281_ while active and does no per-tick work of its
 * own. Both modifiers share the LUNAR_BOOST key.
 */
package io.github.Talvovo.trmysticism.effect.skill;

import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.effect.template.SkillMobEffect;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class LunarBoostEffect extends SkillMobEffect {
    protected static final String LUNAR_BOOST = "b3d4bc3e-12fa-4639-8ab5-0e9f3d87f89d";

    public LunarBoostEffect(MobEffectCategory pCategory,  int pColor) {
        super(pCategory, pColor);
        // MULTIPLY_TOTAL scales by 1 + amount. Here 1.2 (a float widened to double) gives 2.2
        // times sprint speed, and 1.5 on f_22281_ gives 2.5 times.
        m_19472_(ManasCoreAttributes.SPRINTING_SPEED_MULTIPLIER.get(), LUNAR_BOOST, 1.2000000476837158D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(Attributes.f_22281_, LUNAR_BOOST, 1.5D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        return pDuration > 0;
    }
}
