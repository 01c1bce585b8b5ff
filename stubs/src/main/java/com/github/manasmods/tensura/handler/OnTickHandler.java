// Stand-in for Tensura's OnTickHandler: each second a living entity regains magicule and aura (players) or EP (others); each tick a player's race ticks and moves, and it jumps, with the race's stats; a survival player the host's flight check allows may fly.
package com.github.manasmods.tensura.handler;

import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.api.magicule.MagiculeAPI;
import com.github.manasmods.tensura.capability.effects.TensuraEffectsCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class OnTickHandler {
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.f_19853_.f_46443_ || entity.f_19797_ % 20 != 0) {
            return;
        }
        energyRegen(entity);
        TensuraEffectsCapability.tickSeverance(entity);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.f_19853_.f_46443_) {
            return;
        }
        Race race = TensuraPlayerCapability.getRace(event.player);
        if (race != null) {
            AttributeInstance speed = event.player.m_21051_(Attributes.f_22279_);
            double base = event.player.m_20142_() ? race.getSprintSpeed() : race.getMovementSpeed();
            if (speed != null && speed.m_22115_() != base) {
                speed.m_22100_(base);
            }
            race.raceTick(event.player);
        }
        // A survival player whom the host's flight check lets fly (SkillUtils.canFlyWithSkills) may fly.
        Player player = event.player;
        if (!player.m_150110_().f_35936_ && !SkillUtils.noInteractiveMode(player) && SkillUtils.canFlyWithSkills(player)) {
            player.m_150110_().f_35936_ = true;
            player.m_6885_();
        }
    }

    /** A race jumps with its own jump power: what it has beyond an ordinary player's is added. */
    @SubscribeEvent
    public static void onJump(LivingEvent.LivingJumpEvent event) {
        if (event.getEntity() instanceof Player player) {
            Race race = TensuraPlayerCapability.getRace(player);
            if (race != null) {
                double extra = race.getJumpHeight() - JumpPowerHelper.defaultPlayer();
                player.m_20256_(player.m_20184_().m_82520_(0.0, extra, 0.0));
            }
        }
    }

    /** One second of regeneration, up to the maximum; an entity whose energy went below zero dies of it. */
    public static void energyRegen(LivingEntity entity) {
        if (entity instanceof Player player) {
            TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
                if (cap.getRace() == null) {
                    return;
                }
                if (cap.getMagicule() < 0.0 || cap.getAura() < 0.0) {
                    player.m_6469_(TensuraDamageSources.OUT_OF_ENERGY, player.m_21233_());
                    return;
                }
                double maxMagicule = valueOf(player, TensuraAttributeRegistry.MAX_MAGICULE.get());
                double maxAura = valueOf(player, TensuraAttributeRegistry.MAX_AURA.get());
                boolean changed = false;
                if (cap.getMagicule() < maxMagicule) {
                    double mana = MagiculeAPI.getMagicule(player) * TensuraConfig.INSTANCE.magiculeConfig.manaRegen.get();
                    cap.setMagicule(Math.min(cap.getMagicule() + SkillHelper.mpRegen(player, maxMagicule, mana), maxMagicule));
                    changed = true;
                }
                if (cap.getAura() < maxAura) {
                    double aura = maxAura * TensuraConfig.INSTANCE.magiculeConfig.auraRegen.get();
                    cap.setAura(Math.min(cap.getAura() + SkillHelper.apRegen(player, maxAura, aura), maxAura));
                    changed = true;
                }
                if (changed) {
                    TensuraPlayerCapability.sync(player);
                }
            });
        } else {
            TensuraEPCapability.getFrom(entity).ifPresent(cap -> {
                if (cap.getEP() < 0.0 || cap.getCurrentEP() < 0.0) {
                    entity.m_6469_(TensuraDamageSources.OUT_OF_ENERGY, entity.m_21233_());
                } else if (cap.getCurrentEP() < cap.getEP()) {
                    double mana = SkillHelper.mpRegen(entity, cap.getEP(), MagiculeAPI.getMagicule(entity) * 0.01);
                    cap.setCurrentEP(entity, Math.min(cap.getCurrentEP() + mana, cap.getEP()));
                }
            });
        }
    }

    /** The attribute's value, 0 for an entity without it. */
    private static double valueOf(LivingEntity entity, Attribute attribute) {
        AttributeInstance instance = entity.m_21051_(attribute);
        return instance == null ? 0.0 : instance.m_22135_();
    }
}
