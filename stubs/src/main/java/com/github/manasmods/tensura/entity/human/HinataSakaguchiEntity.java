// Stand-in for the host mod's HinataSakaguchiEntity: only what trmysticism calls.
package com.github.manasmods.tensura.entity.human;

import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Hinata cannot be mind controlled or driven insane.
 */
public class HinataSakaguchiEntity extends OtherworlderEntity {

    public HinataSakaguchiEntity(EntityType<? extends HinataSakaguchiEntity> type, Level level) {
        super(type, level);
    }

    public boolean m_7301_(MobEffectInstance instance) {
        MobEffect effect = instance.m_19544_();
        if (effect == TensuraMobEffects.MIND_CONTROL.get() || effect == TensuraMobEffects.INSANITY.get()) {
            return false;
        }
        return super.m_7301_(instance);
    }
}
