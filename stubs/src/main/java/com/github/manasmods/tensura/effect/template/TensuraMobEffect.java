// Stand-in for the host mod's TensuraMobEffect: only what trmysticism calls.
package com.github.manasmods.tensura.effect.template;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * The host's base for its mob effects; everything it does comes from MobEffect.
 */
public class TensuraMobEffect extends MobEffect {

    public TensuraMobEffect(MobEffectCategory category, int color) {
        super(category, color);
    }
}
