// Stand-in for the host mod's MagicInterferenceEffect: only what trmysticism calls.
package com.github.manasmods.tensura.effect.skill.debuff;

import com.github.manasmods.tensura.effect.template.TensuraMobEffect;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Magic interference grounds a flying player unless the player can still fly.
 */
public class MagicInterferenceEffect extends TensuraMobEffect {

    public MagicInterferenceEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    /**
     * Only players in creative mode keep flying under interference (add-ons widen this).
     */
    public static boolean canStillFly(Player player) {
        return player.m_7500_();
    }

    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity instanceof Player player && player.m_150110_().f_35936_ && !canStillFly(player)) {
            player.m_150110_().f_35936_ = false;
            player.m_150110_().f_35935_ = false;
            player.m_6885_();
        }
    }

    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }
}
