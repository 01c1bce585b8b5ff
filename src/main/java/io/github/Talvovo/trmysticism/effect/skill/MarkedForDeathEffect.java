/*
 * Makes an entity carrying this effect take more damage by scaling the amount in a LivingHurtEvent
 * through the DamageAction hook.
 */
package io.github.Talvovo.trmysticism.effect.skill;

import com.github.manasmods.tensura.effect.template.DamageAction;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class MarkedForDeathEffect extends MobEffect implements DamageAction {
    public MarkedForDeathEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
    }

    @Override
    public void onBeingDamaged(LivingHurtEvent e) {
        if(e.getEntity().m_21023_(this)){
            int amplifier = e.getEntity().m_21124_(this).m_19564_();
            // Amplifier 0 doubles the damage and amplifier 1 triples it, so 10 damage at amplifier
            // 1 becomes 30.
            float multiplier = 2f + amplifier;
            float amount = e.getAmount()*multiplier;
            // An overflowing product becomes Infinity, which compares greater than
            // Float.MAX_VALUE. Both that case and NaN are capped at MAX_VALUE.
            if (amount > Float.MAX_VALUE || Float.isNaN(amount)) amount = Float.MAX_VALUE;
            e.setAmount(amount);
        }
    }
}
