/*
 * Tells whether healing should be cancelled for a living entity. Here that means only that
 * m_21124_ returns an instance of the NECROSIS effect for it.
 */
package io.github.Talvovo.trmysticism.util;

import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public class MysticismMobEffectHelper {
    public static boolean shouldCancelHeal(LivingEntity entity) {
        MobEffectInstance instance = entity.m_21124_(MysticismMobEffects.NECROSIS.get());
        return instance != null;
    }


}
