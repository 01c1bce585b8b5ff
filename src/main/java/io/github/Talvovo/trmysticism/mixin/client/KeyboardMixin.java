/*
 * Cancels each key press at the head of the keyboard handler while the local player is stopped in
 * time. Two independent checks can trigger this: the mysticism capability's time-stop test, or the
 * player having the TIMESTOP mob effect. Either check alone is enough. Each calls
 * KeyMapping.m_90847_ before cancelling, so the press never reaches the original handler.
 */
package io.github.Talvovo.trmysticism.mixin.client;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardHandler.class)
public abstract class KeyboardMixin {

    @Shadow public abstract void m_90893_(long p_90894_, int p_90895_, int p_90896_, int p_90897_, int p_90898_);

    private KeyboardMixin() {
    }

    @Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
    public void keyPress(long p_90894_, int p_90895_, int p_90896_, int p_90897_, int p_90898_, CallbackInfo ci) {

        // The local player is passed to hasTimeStop as it is, with no null check here.
        if (MysticismPlayerCapability.hasTimeStop(Minecraft.m_91087_().f_91074_)) {
            KeyMapping.m_90847_();
            ci.cancel();
        }

        // This check still runs after the first one has cancelled, because nothing returns between
        // them. It reads effects only after confirming the player is not null.
        if(Minecraft.m_91087_().f_91074_ != null && Minecraft.m_91087_().f_91074_.m_21023_(MysticismMobEffects.TIMESTOP.get())){
            KeyMapping.m_90847_();
            ci.cancel();
        }
    }
}
