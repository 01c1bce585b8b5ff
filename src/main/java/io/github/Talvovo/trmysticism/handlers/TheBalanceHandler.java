/*
 * Turns a critical hit back onto the attacker when the target holds THE_BALANCE with the skill
 * toggled on. Forge calls onCrit for each critical hit. The handler computes the blow's damage,
 * hurts the attacker with it, copies every effect that isEffectFromDirectSkill does not filter,
 * and gives the attacker a Cook health penalty and added Severance of the same size. It then
 * grants the target mastery and denies the crit.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.unique.CookSkill;
import com.github.manasmods.tensura.capability.effects.TensuraEffectsCapability;
import com.github.manasmods.tensura.config.TensuraConfig;

import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The subscriber annotation registers the static onCrit on the FORGE bus, so no manual
 * registration is needed.
 */
@Mod.EventBusSubscriber(modid = "trmysticism", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TheBalanceHandler {


    @SubscribeEvent
    public static void onCrit(CriticalHitEvent event) {
        // The target can be any entity; only living ones that hold the skill go past the check
        // below.
        Entity entity = event.getTarget();
        LivingEntity attacker = event.getEntity();
        // The blow, the attacker's attack damage times the crit multiplier, is used as the
        // reflected damage, the Cook amount and the added Severance.
        float damage = (float) attacker.m_21133_(Attributes.f_22281_) * event.getDamageModifier();
        // This source is built from the attacker and is only used later for the Severance check.
        DamageSource damageSource = DamageSource.m_19344_(event.getEntity());

        // The pattern variable gives a LivingEntity view of the target for the skill lookup and
        // the reads that follow.
        if (entity instanceof LivingEntity living && SkillUtils.hasSkill(entity, UniqueSkills.THE_BALANCE.get())) {
            ManasSkillInstance instance = SkillAPI.getSkillsFrom((LivingEntity) living).getSkill(UniqueSkills.THE_BALANCE.get()).get();

            // When the skill is off, nothing is changed and the critical hit goes ahead as usual.
            if (instance.isToggled()) {
                // Reflect damage, effects, Severance, and Cooked
                DamageSource reflectedDamage = DamageSource.m_19370_(living);
                // Example: an attack damage of 6 and a crit multiplier of 1.5 reflect 9 damage
                // onto the attacker.
                attacker.m_6469_(reflectedDamage, damage);
                // Reflect all effects except those from direct skills
                for (MobEffectInstance effect : living.m_21220_()) {
                    if (!isEffectFromDirectSkill(effect)) {
                        // Each copy keeps the source's type, duration, amplifier and flags, but it
                        // is a new instance, so the attacker never shares the target's effect
                        // object.
                        attacker.m_7292_(new MobEffectInstance(effect.m_19544_(), effect.m_19557_(), effect.m_19564_(), effect.m_19571_(), effect.m_19572_(), effect.m_19575_()));
                    }
                }

                // Reflect Cooked
                AttributeInstance health = living.m_21051_(Attributes.f_22276_);
                if (health != null) {
                    // The Cook step only runs when the target already carries a COOK health
                    // modifier.
                    AttributeModifier cookModifier = health.m_22111_(CookSkill.COOK);
                    if (cookModifier != null) {
                        // Replace any Cook modifier on the attacker with one based on the crit damage
                        AttributeInstance attackerHealth = attacker.m_21051_(Attributes.f_22276_);
                        AttributeInstance targetHealth = attacker.m_21051_(Attributes.f_22276_);
                        if (attackerHealth != null) {
                            // Removing COOK before adding it again leaves the attacker with a
                            // single Cook modifier, replaced rather than stacked.
                            targetHealth.m_22120_(CookSkill.COOK);

                            // add on attacker
                            AttributeModifier newCookModifier = new AttributeModifier(CookSkill.COOK, "Cook", -damage, AttributeModifier.Operation.ADDITION);
                            // With the 9 damage from the example, the ADDITION modifier lowers the
                            // attacker's max health by 9.
                            attackerHealth.m_22125_(newCookModifier);
                            // The sound only plays when a Cook modifier has been moved onto the
                            // attacker.
                            attacker.m_9236_().m_5594_(null, attacker.m_20183_(), SoundEvents.f_12052_, SoundSource.AMBIENT, (float) 1, (float) 1);

                        }
                    }
                }

                if (damageSource != null) {
                    // Inflict Severance on the attacker
                    if (SkillUtils.haveSeveranceAttack(damageSource, living)) {
                        TensuraEffectsCapability.getFrom(attacker).ifPresent((cap) -> {
                            int removeSec = TensuraConfig.INSTANCE.skillsConfig.severanceRemoveSec.get();
                            // A configured value of 0 skips the whole Severance step, including
                            // the sync.
                            if (removeSec != 0) {
                                cap.setSeveranceRemoveSec(removeSec);
                                // Severance adds up: an existing amount of 4 plus 9 damage gives
                                // 13.
                                cap.setSeveranceAmount(cap.getSeveranceAmount() + damage);
                                // The sync sends the changed Severance values to the attacker's
                                // clients.
                                TensuraEffectsCapability.sync(attacker);
                            }
                        });
                    }

                    // Mastery goes to the target that holds the skill, and only when a reflection
                    // has gone through.
                    instance.addMasteryPoint(living);
                    // Denying the event stops Forge from treating the hit as a critical one.
                    event.setResult(Event.Result.DENY);
                }
            }
        }
    }


    // Checks whether an effect comes from a direct skill and must not be reflected
    private static boolean isEffectFromDirectSkill(MobEffectInstance effect) {
        // No effect is currently treated as coming from a direct skill
        return false;
    }


}
