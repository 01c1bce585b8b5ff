/*
 * MobEffectInstance that also holds the LivingEntity passed in as source. Duration, amplifier and
 * the display flags go to the parent constructor unchanged.
 */
package io.github.Talvovo.trmysticism.effect.instance;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public class DazzledEffectInstance extends MobEffectInstance
{
    /**
     * Public and final, so it is set once at construction; no null check is made.
     */
    public final LivingEntity source;

    public
    DazzledEffectInstance(MobEffect effect, int duration, int amplifier, LivingEntity source, boolean ambient, boolean visible, boolean showIcon)
    {
        super(effect, duration, amplifier,  ambient, visible, showIcon);
        this.source = source;
    }
}
