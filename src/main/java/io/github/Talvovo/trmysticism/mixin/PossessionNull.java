/*
 * Makes Possession refuse any target that currently has Tsukuyomi toggled on, by returning false
 * before the original possession check runs; other targets still go through the original check.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.intrinsic.PossessionSkill;

import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = PossessionSkill.class)
public abstract class PossessionNull {
    @Inject(method = "canPossess", at = @At("HEAD"), cancellable = true, remap = false)
    private void addTsukuyomiPossessionCheck(LivingEntity target, Player player, CallbackInfoReturnable<Boolean> cir){
        if(SkillUtils.isSkillToggled(target, UltimateSkills.TSUKUYOMI.get())){
            cir.setReturnValue(false);
        }
    }
}
