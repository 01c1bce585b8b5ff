/*
 * MobEffectInstance that also keeps the LivingEntity given as source. The other arguments go
 * straight to the parent constructor, and getSource returns the stored entity.
 */
package io.github.Talvovo.trmysticism.effect.instance;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

public class SpotlightEffectInstance extends MobEffectInstance
{
    public final LivingEntity source;

    public
    SpotlightEffectInstance(MobEffect effect, int duration, int amplifier, LivingEntity source, boolean ambient, boolean visible, boolean showIcon)
    {
        super(effect, duration, amplifier,  ambient, visible, showIcon);
        this.source = source;
    }

    public @Nullable LivingEntity getSource() {
        return this.source;
    }
}
