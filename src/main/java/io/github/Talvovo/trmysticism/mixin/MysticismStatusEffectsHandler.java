/*
 * Lets BeelzebubSkill.onSubordinateHurt veto Tensura's pre-barrier effect step. The skill sees the
 * damage event first, and a true result cancels applyEffectPreBarrier before it does anything.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.manascore.api.skills.event.SkillDamageEvent;
import com.github.manasmods.tensura.handler.StatusEffectsHandler;

import io.github.Talvovo.trmysticism.ability.skill.ultimate.BeelzebubSkill;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(StatusEffectsHandler.class)
public class MysticismStatusEffectsHandler {

    /**
     * With remap false, the target method name is used as written, with no name mapping.
     */
    @Inject(method = "applyEffectPreBarrier", at = @At("HEAD"), cancellable = true, remap = false)
    private static void injectEffectPreBarrier(SkillDamageEvent.PreCalculation preCalculation, CallbackInfo ci) {
        if (BeelzebubSkill.onSubordinateHurt(preCalculation.getEvent()))
            ci.cancel();
    }
}
