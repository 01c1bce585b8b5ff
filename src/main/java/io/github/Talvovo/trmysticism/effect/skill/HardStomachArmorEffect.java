/*
 * Adds a flat bonus to one attribute that grows with the amplifier. The amount of 0 given in the
 * constructor is never used, because the override recomputes the value.
 */
package io.github.Talvovo.trmysticism.effect.skill;

import com.github.manasmods.tensura.effect.template.TensuraMobEffect;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class HardStomachArmorEffect extends TensuraMobEffect {

    public HardStomachArmorEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
        this.m_19472_(Attributes.f_22284_, "9a89f800-4a31-4a89-be12-4f9313120b8f", 0, AttributeModifier.Operation.ADDITION);
    }

    /**
     * The value is 0.5 times the amplifier, so amplifier 0 yields 0 and amplifier 3 yields 1.5.
     */
    @Override
    public double m_7048_(int amplifier, AttributeModifier modifier) {
        return 0.5D * amplifier;
    }
}
