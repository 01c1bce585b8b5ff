/*
 * Creates an effect type that adds no attribute modifiers or tick behaviour beyond what its parent
 * supplies.
 */
package io.github.Talvovo.trmysticism.effect.skill;

import com.github.manasmods.tensura.effect.template.TensuraMobEffect;

import net.minecraft.world.effect.MobEffectCategory;

public class AuraRegenBlockadeEffect extends TensuraMobEffect {
    public AuraRegenBlockadeEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
    }
}
