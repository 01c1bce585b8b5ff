/*
 * Defines three shared FoodProperties constants, built the same way and differing only in the one
 * effect each grants. Each effect is level 0, lasts 100 ticks and is applied with a chance of 1.
 */
package io.github.Talvovo.trmysticism.item.food;

import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;

public class MysticFoodProperties {
    public static final FoodProperties BLAZE_ESSENCE = new FoodProperties.Builder()
            .m_38765_().m_38760_(0).m_38758_(0)
            .effect(() -> new MobEffectInstance(MobEffects.f_19607_, 100, 0), 1).m_38767_();
    public static final FoodProperties CRYPTID_ESSENCE = new FoodProperties.Builder()
            .m_38765_().m_38760_(0).m_38758_(0)
            .effect(() -> new MobEffectInstance(MobEffects.f_19604_, 100, 0), 1).m_38767_();
    /**
     * FROST.get() sits inside the supplier, so the registry object is resolved only when the
     * supplier runs, not when this class loads. Each call builds a new MobEffectInstance.
     */
    public static final FoodProperties ICE_ESSENCE = new FoodProperties.Builder()
            .m_38765_().m_38760_(0).m_38758_(0)
            .effect(() -> new MobEffectInstance(TensuraMobEffects.FROST.get(), 100, 0), 1).m_38767_();

}
