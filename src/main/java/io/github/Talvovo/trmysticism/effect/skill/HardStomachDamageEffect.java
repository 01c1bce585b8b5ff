/*
 * Adds a flat bonus to one attribute that grows with the amplifier. The constructor's amount of 0
 * is replaced by the value the override computes.
 */
package io.github.Talvovo.trmysticism.effect.skill;

import com.github.manasmods.tensura.effect.template.TensuraMobEffect;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class HardStomachDamageEffect extends TensuraMobEffect {
    public HardStomachDamageEffect(MobEffectCategory category, int color) {
        super(category, color);
        this.m_19472_(Attributes.f_22281_, "d6cf5354-c7af-4f32-9a0f-f4139d115ede", 0, AttributeModifier.Operation.ADDITION);
    }

    /**
     * The value is 0.5 times the amplifier, so amplifier 0 adds nothing and amplifier 4 adds 2.0.
     */
    @Override
    public double m_7048_(int amplifier, AttributeModifier modifier) {
        return 0.5D * amplifier;
    }
}
