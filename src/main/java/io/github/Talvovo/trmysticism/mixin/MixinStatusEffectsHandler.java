/*
 * Lets the mod's Beelzebub handler pre-empt the status-effect step that Tensura runs before
 * barriers during skill damage pre-calculation.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.manascore.api.skills.event.SkillDamageEvent;
import com.github.manasmods.tensura.handler.StatusEffectsHandler;

import io.github.Talvovo.trmysticism.handlers.BeelzebubHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(StatusEffectsHandler.class)
public class MixinStatusEffectsHandler {
    @SuppressWarnings("InvalidInjectorMethodSignature")
    @Inject(
            method = "applyEffectPreBarrier",
            at = @At(value = "HEAD"),
            cancellable = true,
            remap = false
    )
    private static void injectEffectPreBarrier(SkillDamageEvent.PreCalculation e, CallbackInfo ci) {
        // When onSubordinateHurt reports true for the wrapped event, the whole original
        // applyEffectPreBarrier body is skipped; otherwise it runs as usual.
        if (BeelzebubHandler.onSubordinateHurt(e.getEvent())) {
            ci.cancel();
        }
    }
}
