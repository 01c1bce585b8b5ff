/*
 * Lets the SUSANOO ultimate skill break ranged barriers outright. At the head of
 * RangedBarrierEntity.shouldInstaBreak, if the attacker has SUSANOO toggled, the answer is forced
 * to true and the original check is skipped; otherwise the original method decides.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.entity.magic.barrier.RangedBarrierEntity;

import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin({RangedBarrierEntity.class})
public abstract class MixinRangedBarrierEntity {
    @Inject(
            method = {"shouldInstaBreak"},
            at = {@At("HEAD")},
            cancellable = true,
            remap = false
    )
    private static void susanooInstaBreak(LivingEntity attacker, Entity target, CallbackInfoReturnable<Boolean> cir) {
        // Only the toggled state counts; merely owning SUSANOO leaves the decision to the original
        // method.
        if (SkillUtils.isSkillToggled(attacker, (ManasSkill)UltimateSkills.SUSANOO.get())) {
            cir.setReturnValue(true);
        }

    }
}
