/*
 * Keeps effects from being removed while an entity is under time stop. Whenever an effect removal
 * is about to happen and the entity has either the time-stop core effect or the time-stop effect,
 * the removal is cancelled.
 */
package io.github.Talvovo.trmysticism.handlers;

import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism")
public class TimeStopHandler {
    @SubscribeEvent
    public static void notRemoveEffect(MobEffectEvent.Remove event){
        LivingEntity livingEntity = event.getEntity();
        // Cancellation covers the removal of any effect, the two time-stop effects included, as
        // long as the entity has either time-stop effect. The MobEffectInstance objects are built
        // only to get their effect type for the lookup.
        if(livingEntity.m_21023_(new MobEffectInstance(MysticismMobEffects.TIMESTOP_CORE.get()).m_19544_()) || livingEntity.m_21023_(new MobEffectInstance(MysticismMobEffects.TIMESTOP.get()).m_19544_())){
            event.setCanceled(true);
        }
    }
}
