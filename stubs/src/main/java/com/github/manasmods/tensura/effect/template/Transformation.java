// Stand-in for the host mod's Transformation: only what trmysticism calls.
package com.github.manasmods.tensura.effect.template;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

/**
 * A transformation (a skill or its effect). Only one transformation can be active at a time.
 */
public interface Transformation {

    /**
     * True when the entity is already under another transformation effect than the given one
     * (null: any transformation effect blocks).
     */
    default boolean failedToActivate(LivingEntity entity, MobEffect effect) {
        for (MobEffectInstance instance : entity.m_21220_()) {
            MobEffect active = instance.m_19544_();
            if (active != effect && active instanceof Transformation) {
                return true;
            }
        }
        return false;
    }
}
