/*
 * Cancels magicule and aura regeneration ticks, heal events, hurt events and incoming attacks for
 * a living entity that carries the INVINCIBLE_VICTORY effect, and applies penalties when that
 * effect expires. Four of the handlers share one test, shouldBlockRegen, so changing it changes
 * regen, healing and hurt cancelling together. onAttack repeats the same check inline, so it must
 * be kept in step by hand. The expiry handler stands apart and runs once for each expiring
 * instance.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.tensura.event.EnergyRegenerateTickEvent;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;

import java.util.Objects;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism")
public class InvictusHandler {
    @SubscribeEvent
    public static void onMPRegen(EnergyRegenerateTickEvent.Magicule event) {
        // Cancelling the tick event skips this tick's magicule regeneration for the entity; the
        // aura handler below does the same for aura.
        if (shouldBlockRegen(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onAPRegen(EnergyRegenerateTickEvent.Aura event) {
        if (shouldBlockRegen(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        if (shouldBlockRegen(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingHurtEvent event) {
        // Despite the helper's name, the same effect check also cancels hurt events, so damage
        // reaching this stage is dropped while the effect lasts.
        if (shouldBlockRegen(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onAttack(LivingAttackEvent event) {
        LivingEntity entity = event.getEntity();
        // Cancelling here stops the attack itself, before the hurt event handled above would be
        // raised.
        if(entity.m_21023_(MysticismMobEffects.INVINCIBLE_VICTORY.get())){
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onEffectExpire(MobEffectEvent.Expired event) {
        // requireNonNull throws NullPointerException if the event carries no effect instance; any
        // other expired effect falls through untouched.
        if (Objects.requireNonNull(event.getEffectInstance()).m_19544_() == MysticismMobEffects.INVINCIBLE_VICTORY.get()) {
            LivingEntity entity = event.getEntity();

        // Penalties applied once the effect runs out
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 2));
        // Each penalty lasts 200 ticks at amplifier 2, and FRAGILITY is taken from the Tensura
        // effect registry.
        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.FRAGILITY.get(), 200, 2));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 2));

            // The sound is played at the entity's coordinates with a null player argument, on the
            // PLAYERS channel at volume 1.0 and a lowered pitch of 0.8.
            entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    SoundEvents.f_11880_, SoundSource.PLAYERS, 1.0f, 0.8f);
        }
    }

    /**
     * Shared test for the four cancelling handlers: it checks the entity for INVINCIBLE_VICTORY,
     * the same check onAttack makes inline.
     */
    private static boolean shouldBlockRegen(LivingEntity entity) {
        return entity.m_21023_(MysticismMobEffects.INVINCIBLE_VICTORY.get());
    }
}
