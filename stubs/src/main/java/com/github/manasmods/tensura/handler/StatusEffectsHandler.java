// Stand-in for Tensura's StatusEffectsHandler: hands damage to the hurt entity's effects that act on it, and its step of the skill damage calculation.
package com.github.manasmods.tensura.handler;

import com.github.manasmods.manascore.api.skills.event.SkillDamageEvent;
import com.github.manasmods.tensura.capability.effects.TensuraEffectsCapability;
import com.github.manasmods.tensura.effect.template.DamageAction;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class StatusEffectsHandler {
    /** Each active effect of the hurt entity that acts on damage gets the hurt. */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        List<MobEffectInstance> effects = new ArrayList<>(event.getEntity().m_21220_());
        for (MobEffectInstance instance : effects) {
            if (instance.m_19544_() instanceof DamageAction action) {
                action.onBeingDamaged(event);
            }
        }
    }

    /** Before barriers: a target under severance keeps the severed health, so the hurt adds to the severance amount. */
    @SubscribeEvent
    public static void applyEffectPreBarrier(SkillDamageEvent.PreCalculation event) {
        LivingEntity target = event.getEvent().getEntity();
        TensuraEffectsCapability.getFrom(target).ifPresent(cap -> {
            if (cap.getSeveranceRemoveSec() > 0) {
                cap.setSeveranceAmount(cap.getSeveranceAmount() + event.getEvent().getAmount());
            }
        });
    }
}
