/*
 * Lets the Uriel ultimate skill block incoming spiritual damage and energy drain for its holder.
 * Both listeners first look for Uriel on the target. They let Susanoo-slotted attackers through,
 * and they let through attackers whose EP is at least eight times the holder's. Spiritual damage
 * is blocked outright. Other damage that passes the source-flag test costs a player holder
 * magicules to block.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.event.EnergyDrainEvent;
import com.github.manasmods.tensura.event.SpiritualHurtEvent;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;

import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class UrielHandler {
    @SubscribeEvent
    public static void onSpiritualDamage(SpiritualHurtEvent event) {
        LivingEntity user = event.getEntity();
        // hasSkill guards the Optional get on the next line, so that get only runs once the skill
        // is known to be present.
        if (SkillUtils.hasSkill(user, UltimateSkills.URIEL.get())) {
            ManasSkillInstance instance = SkillAPI.getSkillsFrom(user).getSkill(UltimateSkills.URIEL.get()).get();
            Entity attacker = event.getSource().m_7639_();
            // Susanoo users bypass Uriel's protection
            if (attacker instanceof Player player && TensuraSkillCapability.isSkillInSlot(player, UltimateSkills.SUSANOO.get()))
                return;
            // Uriel must be slotted, not merely learned, to protect; an event already cancelled by
            // another listener is left alone.
            if (!event.isCanceled() && TensuraSkillCapability.isSkillInSlot(user, UltimateSkills.URIEL.get())) {
                DamageSource damageSource = event.getSource();
                // Damage counted as spiritual is blocked with no EP check and no magicule cost.
                if (DamageSourceHelper.isSpiritual(damageSource)) {
                    event.setCanceled(true);
                } else if (!damageSource.m_19378_()) {
                    if (damageSource instanceof TensuraDamageSource tensuraSource) {}

                    Entity sourceEntity = damageSource.m_7639_();
                    if (sourceEntity instanceof LivingEntity) {
                        LivingEntity attackerLiving = (LivingEntity)sourceEntity;
                        // Attackers with at least eight times the user's EP are not blocked
                        if (TensuraEPCapability.getEP(attackerLiving) >= TensuraEPCapability.getEP(user) * 8.0F)
                            return;
                        if (user instanceof Player userPlayer) {
                            // The block costs 80% of the damage amount, so a 50-point hit costs 40
                            // magicules. If the player has fewer, the hit is not blocked at all.
                            // Non-player holders skip this and are blocked for free.
                            double cost = event.getAmount() * 0.8F;
                            if (TensuraPlayerCapability.getMagicule(userPlayer) < cost)
                                return;
                            TensuraPlayerCapability.decreaseMagicule(userPlayer, cost);
                        }
                        event.setCanceled(true);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onEnergyDrain(EnergyDrainEvent event) {
        LivingEntity user = event.getEntity();
        // The attacker is cast without a type check, so this assumes the event's attacker is null
        // or a LivingEntity.
        LivingEntity attacker = (LivingEntity) event.getAttacker();
        if (SkillUtils.hasSkill(user, UltimateSkills.URIEL.get())) {
            ManasSkillInstance instance = SkillAPI.getSkillsFrom(user).getSkill(UltimateSkills.URIEL.get()).get();
            // A drain with no attacker is never blocked, since the EP comparison needs an
            // attacker.
            if (attacker != null) {
                if (attacker instanceof Player)
                    if(TensuraSkillCapability.isSkillInSlot((Player) attacker,UltimateSkills.SUSANOO.get())) return;
                if (!event.isCanceled()) {
                    // The same eight-times EP threshold as for damage applies; below it, the drain
                    // is cancelled entirely, and there is no magicule cost on this path.
                    if (TensuraEPCapability.getEP(attacker) >= TensuraEPCapability.getEP(user) * 8.0F)
                        return;
                    event.setCanceled(true);
                }
            }
        }
    }
}
