/*
 * Blocks keyboard input on the client while the local player is caught in a time stop. The
 * injected keyPress asks hasTimeStop about the local player and, if the answer is true, calls a
 * KeyMapping reset and cancels the key event. hasTimeStop finds effects by the suffix of their
 * registry name rather than through a direct reference, so a time_stop or time_stop_core effect
 * from any namespace counts.
 */
package io.github.Talvovo.trmysticism.mixin;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nullable;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardHandler.class)
public abstract class KeyboardMixin {

    @Shadow public abstract void m_90893_(long p_91193_, int p_91194_, int p_91195_, int p_91196_, int p_91197_);

    private KeyboardMixin() {
    }

    @Inject(method = "keyPress", at = @At(value = "HEAD"), cancellable = true)
    public void keyPress(long p_90895_, int p_90896_, int p_90897_, int p_90898_, int p_90899_, CallbackInfo ci) {
        if (hasTimeStop(Minecraft.m_91087_().f_91074_)) {
            KeyMapping.m_90847_();
            // Cancelling at the head means no later part of the vanilla handler sees the key.
            ci.cancel();
        }
    }

    @Unique
    private boolean hasTimeStop(@Nullable LivingEntity livingEntity) {
        // Effects are picked by the path of their registry name, and the
        // whole effect registry is scanned on every key press.
        List<MobEffect> time_stop_cores = ForgeRegistries.MOB_EFFECTS.getValues().stream().filter(
                mobEffect -> String.valueOf(ForgeRegistries.MOB_EFFECTS.getKey(mobEffect)).endsWith(
                        ":time_stop_core"
                )).toList();
        // The core names end in ':time_stop_core', not ':time_stop', so this list and the core
        // list never overlap.
        List<MobEffect> time_stops = ForgeRegistries.MOB_EFFECTS.getValues().stream().filter(
                mobEffect -> String.valueOf(ForgeRegistries.MOB_EFFECTS.getKey(mobEffect)).endsWith(
                        ":time_stop")).toList();
        // The lambdas below can only capture effectively final locals, so the result builds up in
        // this holder.
        AtomicBoolean returnValue = new AtomicBoolean(false);
        // Every pair of a time_stop and a core effect is checked. If either list is empty the
        // loops never run and the result stays false, even when the entity has an effect from the
        // other list.
        time_stops.forEach(
                e->{
                    time_stop_cores.forEach(
                            core->{
                                // This is true when the entity has either effect and is not a
                                // spectator, not a creative player and not dying. A null entity
                                // gives false.
                                returnValue.set(returnValue.get() || (livingEntity!=null &&
                                        (
                                                livingEntity.m_21023_(
                                                        core
                                        ) ||
                                                livingEntity.m_21023_(
                                                        e
                        )) && !livingEntity.m_5833_() &&
                        !(livingEntity instanceof Player pl && pl.m_7500_()) &&
                                        !livingEntity.m_21224_()) );
                            }
                    );
                }
        );

        return returnValue.get();
    }

}
