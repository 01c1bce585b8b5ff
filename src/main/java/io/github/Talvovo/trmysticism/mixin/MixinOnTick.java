/*
 * Replaces OnTickHandler.energyRegen: the injection runs at the head, does its own per-tick energy
 * work and then cancels, so the original body never runs. For a ServerPlayer it uses the Tensura
 * player capability. It deals out-of-energy damage, counts down sleep mode and applies magicule
 * poison. It drains magicule in spiritual form or moves magicule and aura toward their attribute
 * maximums, then syncs once if anything changed. Every other entity gets a simpler EP
 * regeneration.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.api.magicule.MagiculeAPI;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.handler.OnTickHandler;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.dimensions.TensuraDimensions;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import io.github.Talvovo.trmysticism.race.angel.LesserAngelRace;
import io.github.Talvovo.trmysticism.race.elemental.LesserSpiritRace;
import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensions;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin({OnTickHandler.class})
public class MixinOnTick {
    @Inject(method = {"energyRegen"},
            remap = false,
            at = {@At("HEAD")},
            cancellable = true
    )
    private static void addElementalRealmCheck(LivingEntity entity, CallbackInfo ci) {
        if (entity instanceof ServerPlayer player) {
            TensuraPlayerCapability.getFrom(player).ifPresent((cap) -> {
                // Players without a race are skipped: no regeneration, damage or sync.
                if (cap.getRace() != null) {
                    // Negative aura or magicule deals damage equal to m_21233_ and ends the tick,
                    // unless player.m_150110_().f_35934_ is true; in that case the branch below
                    // runs instead.
                    if (!player.m_150110_().f_35934_ && (cap.getAura() < 0.0 || cap.getMagicule() < 0.0)) {
                        player.m_6469_(TensuraDamageSources.OUT_OF_ENERGY, player.m_21233_());
                    } else {
                        boolean shouldSync = false;
                        // Sleep mode is a tick counter: while it is positive it drops by one and a
                        // 20-tick SLEEP_MODE effect is reapplied; once it reaches zero, any
                        // leftover effect is removed.
                        if (cap.getSleepMode() > 0) {
                            cap.setSleepMode(cap.getSleepMode() - 1);
                            player.m_7292_(new MobEffectInstance(TensuraMobEffects.SLEEP_MODE.get(), 20, 0, false, false, false));
                            shouldSync = true;
                        } else if (player.m_21023_(TensuraMobEffects.SLEEP_MODE.get())) {
                            player.m_21195_(TensuraMobEffects.SLEEP_MODE.get());
                        }

                        // Empty magicule restarts the counter at 20. Negative magicule only
                        // reaches this point when the f_35934_ flag above is true; it then deals
                        // ten times m_21233_ and returns before any regeneration or sync.
                        if (cap.getMagicule() <= 0.0) {
                            cap.setSleepMode(20);
                            if (cap.getMagicule() < 0.0) {
                                player.m_6469_(TensuraDamageSources.OUT_OF_ENERGY, player.m_21233_() * 10.0F);
                                return;
                            }
                        }

                        double maxAura = player.m_21133_(TensuraAttributeRegistry.MAX_AURA.get());
                        double maxMagicule = player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
                        // Integer division truncates. Example: a MagiculeAPI reading of 8000 with
                        // maxMagicule 600 and maxAura 400 gives 8000 / 4000 = 2; against a
                        // resistance of 1, this applies MAGICULE_POISON at amplifier 1.
                        int difference = (int)(MagiculeAPI.getMagicule(player) / ((maxMagicule + maxAura) * 4.0));
                        // Being in HELL is exempt only when the race also respawns in HELL; either
                        // fact alone still allows poison.
                        if (difference > getMagiculePoisonResistance(player) && !player.m_5833_() && !player.m_7500_() && (player.m_9236_().m_46472_() != TensuraDimensions.HELL || cap.getRace().getRespawnDimension() != TensuraDimensions.HELL)) {
                            player.m_7292_(new MobEffectInstance(TensuraMobEffects.MAGICULE_POISON.get(), 100, difference - 1, false, false));
                        }

                        // Spiritual form replaces regeneration with a drain of 115 per tick,
                        // except in HELL, LABYRINTH and ELEMENTAL_REALM. The floor of -1 sends the
                        // next tick down the negative-magicule damage path.
                        if (cap.isSpiritualForm() && !player.m_7500_() && !player.m_5833_() && player.m_9236_().m_46472_() != TensuraDimensions.HELL &&  player.m_9236_().m_46472_() != TensuraDimensions.LABYRINTH && player.m_9236_().m_46472_() != MysticismDimensions.ELEMENTAL_REALM) {
                            cap.setMagicule(Math.max(cap.getMagicule() - 115.0, -1.0));
                            shouldSync = true;
                        } else {
                            double mana = MagiculeAPI.getMagicule(player) * (Double)TensuraConfig.INSTANCE.magiculeConfig.manaRegen.get();
                            if (cap.getMagicule() > maxMagicule) {
                                // Above 125% of the maximum, each further 25% adds one poison
                                // level. Example: maxMagicule 600 and magicule 900 give extra 150,
                                // and 150 / 150 = 1, so amplifier 1.
                                if (cap.getMagicule() > maxMagicule * 1.25) {
                                    double extraMP = cap.getMagicule() - maxMagicule * 1.25;
                                    int poisonLevel = (int)(extraMP / (maxMagicule * 0.25));
                                    player.m_7292_(new MobEffectInstance(TensuraMobEffects.MAGICULE_POISON.get(), 100, poisonLevel, false, false));
                                }

                                // Overflow decays by the configured auraRegen amount per tick but
                                // stops at maxMagicule, so it settles exactly at the cap.
                                cap.setMagicule(Math.max(cap.getMagicule() - (Double)TensuraConfig.INSTANCE.magiculeConfig.auraRegen.get(), maxMagicule));
                                shouldSync = true;
                            } else if (cap.getMagicule() < maxMagicule) {
                                double newMana = cap.getMagicule() + SkillHelper.mpRegen(player, maxMagicule, mana);
                                cap.setMagicule(Math.min(newMana, maxMagicule));
                                shouldSync = true;
                            }
                        }

                        if (cap.getAura() <= 0.0) {
                            auraPenalties(player);
                        }

                        if (cap.getAura() < maxAura) {
                            double newAura = cap.getAura() + SkillHelper.apRegen(player, maxAura, (Double)TensuraConfig.INSTANCE.magiculeConfig.auraRegen.get());
                            cap.setAura(Math.min(newAura, maxAura));
                            shouldSync = true;
                        } else if (cap.getAura() > maxAura) {
                            if (cap.getAura() > maxAura * 1.25) {
                                double extraAP = cap.getAura() - maxAura * 1.25;
                                // Insanity starts at 1 and rises by two for each extra 25%.
                                // Example: maxAura 400 and aura 600 give extra 100, and 100 / 100
                                // = 1, so amplifier 1 + 2 = 3.
                                int insaneLevel = 1 + 2 * (int)(extraAP / (maxAura * 0.25));
                                player.m_7292_(new MobEffectInstance(TensuraMobEffects.INSANITY.get(), 100, insaneLevel, false, false));
                            }

                            cap.setAura(Math.max(cap.getAura() - (Double)TensuraConfig.INSTANCE.magiculeConfig.auraRegen.get(), maxAura));
                            shouldSync = true;
                        }

                        if (shouldSync) {
                            TensuraPlayerCapability.sync(player);
                        }

                    }
                }
            });
        } else {
            // All other entities use the EP capability. Negative EP or current EP deals ten times
            // m_21233_. Otherwise current EP regains an aura part with base 2.0 plus a magicule
            // part based on 1% of the MagiculeAPI reading, capped at EP.
            TensuraEPCapability.getFrom(entity).ifPresent((cap) -> {
                if (cap.getEP() < 0.0 || cap.getCurrentEP() < 0.0) {
                    entity.m_6469_(TensuraDamageSources.OUT_OF_ENERGY, entity.m_21233_() * 10.0F);
                } else if (cap.getCurrentEP() < cap.getEP()) {
                    double mana = SkillHelper.mpRegen(entity, cap.getEP(), MagiculeAPI.getMagicule(entity) * 0.01);
                    double newEP = cap.getCurrentEP() + SkillHelper.apRegen(entity, cap.getEP(), 2.0) + mana;
                    cap.setCurrentEP(entity, Math.min(newEP, cap.getEP()));
                }

            });
        }

        // The cancel is reached for every entity, even one with no capability, which keeps the
        // original energyRegen from running.
        ci.cancel();
    }

    // Sums the level that the poison difference must exceed: 1 for majin, 10 for LesserSpiritRace
    // or LesserAngelRace, and 2 while MAGIC_RESISTANCE is toggled, so at most 13.
    private static int getMagiculePoisonResistance(Player player) {
        int level = 0;
        if (TensuraEPCapability.isMajin(player)) {
            ++level;
        }

        Race playerRace = TensuraPlayerCapability.getRace(player);
        if (playerRace instanceof LesserSpiritRace || playerRace instanceof LesserAngelRace) {
            level += 10;
        }

        if (SkillUtils.isSkillToggled(player, (ManasSkill) ResistanceSkills.MAGIC_RESISTANCE.get())) {
            level += 2;
        }

        return level;
    }

    // Applies four effects for 100 ticks at amplifier 2; the effects are refreshed on each tick
    // that begins with aura at or below zero.
    private static void auraPenalties(Player player) {
        player.m_7292_(new MobEffectInstance(TensuraMobEffects.FRAGILITY.get(), 100, 2, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 2, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 100, 2, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 2, false, false));
    }
}
