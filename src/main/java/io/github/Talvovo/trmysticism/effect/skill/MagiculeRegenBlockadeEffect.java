/*
 * Passes category and color to TensuraMobEffect and adds no modifiers or tick behavior, so the
 * effect's meaning lies in code that checks for it.
 */
package io.github.Talvovo.trmysticism.effect.skill;

import com.github.manasmods.tensura.effect.template.TensuraMobEffect;

import net.minecraft.world.effect.MobEffectCategory;

public class MagiculeRegenBlockadeEffect extends TensuraMobEffect {
    public MagiculeRegenBlockadeEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
    }
}
