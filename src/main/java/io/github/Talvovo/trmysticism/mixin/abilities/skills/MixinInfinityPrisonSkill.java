/*
 * Cancels the Infinity Prison skill's reactions to incoming attacks and damage when the source is
 * a player who has the Susanoo ultimate skill in a slot. Both handlers use the same test, and any
 * other source leaves the original skill logic running.
 */
package io.github.Talvovo.trmysticism.mixin.abilities.skills;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.unique.InfinityPrisonSkill;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(InfinityPrisonSkill.class)
public class MixinInfinityPrisonSkill {


        /**
         * This runs when the attack event fires, before any damage is applied. Cancelling at HEAD
         * skips the whole original handler for this event.
         */
        @Inject(method = "onBeingDamaged", at = @At("HEAD"), cancellable = true, remap = false)
        public void injectOnBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event, CallbackInfo ci) {

            // If the damage source reports no entity, or a non-player entity, the instanceof test
            // fails and the original handler runs normally.
            Entity attacker = event.getSource().m_7639_();
            if (attacker instanceof Player player && TensuraSkillCapability.isSkillInSlot(player,UltimateSkills.SUSANOO.get() )) {
                ci.cancel();
            }
        }



        /**
         * This mirrors the attack hook above for the later damage event, so a Susanoo holder
         * bypasses both stages.
         */
        @Inject(method = "onTakenDamage", at = @At("HEAD"), cancellable = true, remap = false)
        public void injectOnTakenDamage(ManasSkillInstance instance, LivingDamageEvent event, CallbackInfo ci) {

            Entity attacker = event.getSource().m_7639_();
            if (attacker instanceof Player player &&  TensuraSkillCapability.isSkillInSlot(player,UltimateSkills.SUSANOO.get() )) {
                ci.cancel();
            }
        }
    }
