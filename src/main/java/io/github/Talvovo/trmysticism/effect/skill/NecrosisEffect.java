/*
 * Passes category and color to TensuraMobEffect with no modifiers or tick behavior of its own, so
 * its use lies in code that checks for it.
 */
package io.github.Talvovo.trmysticism.effect.skill;

import com.github.manasmods.tensura.effect.template.TensuraMobEffect;

import net.minecraft.world.effect.MobEffectCategory;

public class NecrosisEffect extends TensuraMobEffect {
    public NecrosisEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
    }
}
