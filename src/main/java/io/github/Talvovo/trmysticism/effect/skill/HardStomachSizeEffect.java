/*
 * Registers one modifier on the size attribute with an amount of 2 under MULTIPLY_TOTAL. At that
 * amount, the final size is scaled by 1 + 2 = 3.
 */
package io.github.Talvovo.trmysticism.effect.skill;

import com.github.manasmods.tensura.effect.template.TensuraMobEffect;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class HardStomachSizeEffect extends TensuraMobEffect {
    public HardStomachSizeEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
        m_19472_(TensuraAttributeRegistry.SIZE.get(), "645cbe47-b2f1-47fc-8233-3e51b0f3848a", 2D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }
}
