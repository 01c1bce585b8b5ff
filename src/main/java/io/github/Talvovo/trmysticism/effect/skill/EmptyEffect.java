/*
 * A plain effect with no modifiers whose tick hook fires every 20 ticks of remaining duration.
 */
package io.github.Talvovo.trmysticism.effect.skill;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class EmptyEffect extends MobEffect {

    public EmptyEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
    }

    @Override
    public boolean m_6584_(int pDuration, int amplifier) {
        return (pDuration % 20 == 0);
    }
}
