/*
 * For a player who owns Tsukuyomi, decides canInteractSkill at HEAD and skips the original check.
 * Negative mastery denies interaction and any other mastery allows it. Non-players and players
 * without the skill fall through to the original logic.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;

import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(TensuraSkill.class)
public abstract class MixinTensuraSkill {

    /**
     * An instance-level injection because canInteractSkill is an instance method of TensuraSkill.
     */
    @Inject(method = "canInteractSkill", at = @At("HEAD"), cancellable = true, remap = false)
    public void onCanInteractSkill(ManasSkillInstance instance, LivingEntity entity, CallbackInfoReturnable<Boolean> cir) {
        if (entity instanceof Player player && SkillUtils.hasSkill(entity, UltimateSkills.TSUKUYOMI.get())){
            // Mastery of exactly 0 counts as allowed; only values below zero deny.
            if (instance.getMastery()<0) {cir.setReturnValue(false);}
            else {cir.setReturnValue(true);}

        }
        }

}
