/*
 * Makes HinataSakaguchiEntity accept five of this mod's effects, INSULATED_IMPRISONMENT,
 * FALLEN_DEPRIVE, NECROSIS, MARKED_FOR_DEATH and STAGNATE, by forcing canBeAffected to return true
 * for them at its head. Any other effect falls through to the entity's own check.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.tensura.entity.human.HinataSakaguchiEntity;

import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;

import net.minecraft.world.effect.MobEffectInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(HinataSakaguchiEntity.class)
public class MixinHinata {
    @Inject(method = "canBeAffected", at = @At("HEAD"), cancellable = true)
    private void canBeAffected(MobEffectInstance instance, CallbackInfoReturnable<Boolean> cir) {
        // Each comparison uses equals on the effect from m_19544_; the first match decides, and no
        // match leaves the return value untouched.
        if(instance.m_19544_().equals(MysticismMobEffects.INSULATED_IMPRISONMENT.get()) ||instance.m_19544_().equals(MysticismMobEffects.FALLEN_DEPRIVE.get()) || instance.m_19544_().equals(MysticismMobEffects.NECROSIS.get()) || instance.m_19544_().equals(MysticismMobEffects.MARKED_FOR_DEATH.get()) || instance.m_19544_().equals(MysticismMobEffects.STAGNATE.get())) {
            cir.setReturnValue(true);
        }
    }
}
