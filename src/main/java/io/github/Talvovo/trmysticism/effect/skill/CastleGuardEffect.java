/*
 * Defines an effect whose only behaviour of its own is its tick schedule.
 */
package io.github.Talvovo.trmysticism.effect.skill;

import com.github.manasmods.tensura.effect.template.SkillMobEffect;

import net.minecraft.world.effect.MobEffectCategory;

public class CastleGuardEffect extends SkillMobEffect {

    public CastleGuardEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
    }

    /**
     * True when the remaining duration is a multiple of 40, so ticks land every 40 game ticks, for
     * example at 120, 80 and 40.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return (duration % 40 == 0);
    }

}
