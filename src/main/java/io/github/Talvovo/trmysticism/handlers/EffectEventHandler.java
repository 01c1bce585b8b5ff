/*
 * Stops healing and effect removal for entities that carry NECROSIS. It also cancels magicule or
 * aura regeneration ticks, and sets their value to zero, while the matching blockade effect is
 * present. Each handler checks the event's entity with m_21023_ and acts only when the effect is
 * found.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.tensura.event.EnergyRegenerateTickEvent;

import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism")
public class EffectEventHandler {

    @SubscribeEvent
    public static void cancelHealing(LivingHealEvent event) {
        LivingEntity livingEntity = event.getEntity();

        // Every heal is cancelled while NECROSIS is held, whatever its source.
        if (livingEntity.m_21023_(MysticismMobEffects.NECROSIS.get())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void notRemoveEffect(MobEffectEvent.Remove event) {
        LivingEntity livingEntity = event.getEntity();

        // A new instance is built only to read its effect through m_19544_. The check ignores
        // which effect is being removed, so while NECROSIS is present no removal passing through
        // this event succeeds, including the removal of NECROSIS itself.
        if (livingEntity.m_21023_(new MobEffectInstance(MysticismMobEffects.NECROSIS.get()).m_19544_())) {
            event.setCanceled(true);
        }

    }

    @SubscribeEvent
    public static void onMagiculeRegen(EnergyRegenerateTickEvent.Magicule event){
        if (event.getEntity().m_21023_(MysticismMobEffects.MAGICULE_REGEN_BLOCKADE.get())){
            // Sets the value to zero as well as cancelling the tick.
            event.setCanceled(true);
            event.setValue(0D);
        }

    }

    @SubscribeEvent
    public static void onAuraRegen(EnergyRegenerateTickEvent.Aura event){
        if (event.getEntity().m_21023_(MysticismMobEffects.AURA_REGEN_BLOCKADE.get())){
            event.setCanceled(true);
            event.setValue(0D);
        }

    }

}
