/*
 * Credits a sentry's owner when the sentry kills something. Half of the victim's EP, scaled by the
 * EP_GAIN game rule read as a percentage, is added to the owner's EP and current EP, and to the
 * base magicule and base aura. Both pools are then refilled to their new bases, after which the
 * player capability is synced and EP stats are refreshed.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.tensura.capability.ep.ITensuraEPCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.world.TensuraGameRules;

import io.github.Talvovo.trmysticism.entity.skill.SentryEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism")
public class EngineerHandler {

    @SubscribeEvent
    public static void onKill(LivingDeathEvent event) {
        // Uses the entity that m_7639_() reports for the damage source, and only a SentryEntity
        // qualifies here.
        Entity source = event.getSource().m_7639_();
        if (source != null) {
            if (source instanceof LivingEntity livingEntity) {
                if (livingEntity instanceof SentryEntity sentry) {
                    LivingEntity owner = sentry.m_21826_();
                    if (owner != null) {
                        TensuraEPCapability.getFrom(owner).ifPresent(given -> {
                            ITensuraEPCapability epCap = (ITensuraEPCapability) given;
                            double ownerEP = epCap.getEP();
                            double targetEP = TensuraEPCapability.getEP(event.getEntity());
                            double epGainRule = (double) event.getEntity().m_9236_().m_46469_().m_46215_(TensuraGameRules.EP_GAIN);
                            // For example, a victim with 1000 EP and EP_GAIN 5 gives 1000 * 0.05 /
                            // 2 = 25, so an owner at 500 EP ends at 525 for both EP and current
                            // EP.
                            double gainedEP = targetEP * (epGainRule / 100.0) / 2.0;
                            double finalEP = ownerEP + gainedEP;
                            epCap.setEP(owner, finalEP, true); // Increase EP
                            epCap.setCurrentEP(owner, finalEP);
                            TensuraPlayerCapability.getFrom((Player) owner).ifPresent(given2 -> {
                                ITensuraPlayerCapability cap = (ITensuraPlayerCapability) given2;
                                cap.setBaseMagicule(cap.getBaseMagicule() + gainedEP, owner);
                                // Magicule and aura are set to their raised bases, so both pools
                                // end up full.
                                cap.setMagicule(cap.getBaseMagicule());
                                cap.setBaseAura(cap.getBaseAura() + gainedEP, owner);
                                cap.setAura(cap.getBaseAura());
                            });
                            TensuraPlayerCapability.sync((Player) owner);
                        });
                        // Runs after the capability block whether or not an EP capability was
                        // present.
                        TensuraEPCapability.updateEP(owner, true); // Update player stats and EP data
                    }
                }
            }
        }
    }
}
