/*
 * Skill effect whose constructor attaches two ADDITION attribute modifiers: +0.8 to Forge's entity
 * gravity and -0.5 to Attributes.f_22279_. Both use the same UUID string.
 */
package io.github.Talvovo.trmysticism.effect.magic;

import com.github.manasmods.tensura.effect.template.SkillMobEffect;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.ForgeMod;

public class SpatialCollapseffect extends SkillMobEffect {
    /**
     * One UUID string serves both modifiers; they target different attributes, so they do not
     * replace each other.
     */
    protected static final String SPATIAL_COLLAPSE = "8060e38e-b432-4e32-b420-05b8d048eaae";
    public
    SpatialCollapseffect(MobEffectCategory pCategory, int pColor)
    {
        super(pCategory, pColor);
        this.m_19472_(ForgeMod.ENTITY_GRAVITY.get(), SPATIAL_COLLAPSE, 0.8F, AttributeModifier.Operation.ADDITION);
        this.m_19472_(Attributes.f_22279_, SPATIAL_COLLAPSE, -0.5, AttributeModifier.Operation.ADDITION);
    }

    @Override
    public boolean
    m_6584_(int pDuration, int pAmplifier) {
        // Returns true for every remaining duration above zero, whatever the amplifier, and false
        // once the duration reaches 0.
        return pDuration > 0;
    }
}
