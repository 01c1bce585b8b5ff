/*
 * Stops Infinity Prison's damage-time handling when the damage is caused by a player with Susanoo
 * in a skill slot, by cancelling both the attack-stage and the damage-stage handlers at their
 * start. Attacks from non-players or from players without Susanoo slotted still go through the
 * original handling.
 */
package io.github.Talvovo.trmysticism.mixin;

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

@Mixin(value = InfinityPrisonSkill.class, remap = false)
public class NoAbsDefenseMixin {
    @Inject(method = "onBeingDamaged", at = @At(value = "HEAD"), cancellable = true, remap = false)
    public void injectOnBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event, CallbackInfo ci){
        // The causing entity is checked, so arrows or other projectiles fired by such a player are
        // also covered.
        Entity attacker = event.getSource().m_7639_();
        if(attacker instanceof Player player && TensuraSkillCapability.isSkillInSlot(player, UltimateSkills.SUSANOO.get())){
            ci.cancel();
        }
    }

    @Inject(method = "onTakenDamage", at = @At(value = "HEAD"), cancellable = true, remap = false)
    public void injectOnTakenDamage(ManasSkillInstance instance, LivingDamageEvent event, CallbackInfo ci){
        Entity attacker = event.getSource().m_7639_();
        if(attacker instanceof Player player && TensuraSkillCapability.isSkillInSlot(player, UltimateSkills.SUSANOO.get())){
            ci.cancel();
        }
    }
}
