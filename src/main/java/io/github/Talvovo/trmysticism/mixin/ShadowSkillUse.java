/*
 * Forces TensuraSkill.canInteractSkill to return true for any player who holds the Tsukuyomi
 * ultimate skill. For every other entity, the original check runs unchanged.
 */
package io.github.Talvovo.trmysticism.mixin;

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
public abstract class ShadowSkillUse {
    /**
     * Runs at the head of the method and is cancellable, so setting a return value skips the
     * original body entirely.
     */
    @Inject(at = @At("HEAD"), method = "canInteractSkill", cancellable = true, remap = false)
    public void onCanInteractSkill(ManasSkillInstance instance, LivingEntity entity, final CallbackInfoReturnable<Boolean> cir){
        // Both conditions must hold: the entity must be a player, and it must have Tsukuyomi.
        if(entity instanceof Player player && SkillUtils.hasSkill(entity, UltimateSkills.TSUKUYOMI.get())){
            cir.setReturnValue(true);
        }
    }
}
