/*
 * While the entity has the Burrowing effect, increaseAirSupply returns its argument unchanged
 * instead of the increased value computed by the original.
 */
package io.github.Talvovo.trmysticism.mixin;

import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public class MixingAirSupply {
    @Inject(method = "increaseAirSupply", at = @At("RETURN"), cancellable = true)
    private void increaseAirSupply(int amount, CallbackInfoReturnable<Integer> cir) {
        LivingEntity entity = (LivingEntity) (Object) this;
        // Without the effect, the original return value passes through untouched.
        if (entity.m_21023_(MysticismMobEffects.BURROWING.get())) {
            cir.setReturnValue(amount);
        }
    }
}
