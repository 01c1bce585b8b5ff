package io.github.Talvovo.trmysticism.properties;

import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

import java.util.Locale;

public class FrozenProperties {
    /**
     * Entities whose m_6095_() text contains "IceDragon" (a case-insensitive substring match, ignoring underscores) are
     * left untouched. All others get both effects for the same duration, at amplifiers 3 and 6.
     */
    public static void setFrozenFor(LivingEntity livingEntity, int duration) {
        if(!livingEntity.m_6095_().toString().toLowerCase(Locale.ROOT).replace("_", "").contains("icedragon")) {
            livingEntity.m_7292_(new MobEffectInstance(TensuraMobEffects.BURDEN.get(), duration, 3));
            livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, duration, 6));
        }
    }
}
