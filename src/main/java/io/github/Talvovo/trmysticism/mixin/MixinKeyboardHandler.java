/*
 * Blocks keyboard input while the entity read from Minecraft.m_91087_().f_91074_ carries a
 * registered effect whose registry key ends in ":time_stop" or ":time_stop_core" and passes the
 * other checks in hasTimeStop. keyPress runs at the head of the handler and asks hasTimeStop. On a
 * match it calls KeyMapping.m_90847_ and cancels, so the original method body never sees the key
 * event.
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
public abstract class MixinKeyboardHandler {
    @Shadow
    public abstract void m_90893_(long pWindowPointer, int pKey, int pScanCode, int pAction, int pModifiers);

    private MixinKeyboardHandler() {
    }

    @Inject(method = {"keyPress"}, at = {@At("HEAD")}, cancellable = true)
    public void keyPress(long pWindowPointer, int pKey, int pScanCode, int pAction, int pModifiers, CallbackInfo ci) {
        // This runs on every key event, so the registry scan in hasTimeStop repeats on each press;
        // a null entity gives false and lets the key through.
        if (this.hasTimeStop(Minecraft.m_91087_().f_91074_)) {
            KeyMapping.m_90847_();
            ci.cancel();
        }

    }

    @Unique
    private boolean hasTimeStop(@Nullable LivingEntity entity) {
        // Matching uses only the suffix of the registry key text, so an effect in any namespace
        // with one of these paths counts.
        List<MobEffect> time_stop_cores = ForgeRegistries.MOB_EFFECTS.getValues().stream().filter((effect) -> {
            return String.valueOf(ForgeRegistries.MOB_EFFECTS.getKey(effect)).endsWith(":time_stop_core");
        }).toList();
        List<MobEffect> time_stops = ForgeRegistries.MOB_EFFECTS.getValues().stream().filter((effect) -> {
            return String.valueOf(ForgeRegistries.MOB_EFFECTS.getKey(effect)).endsWith(":time_stop");
        }).toList();
        AtomicBoolean returnValue = new AtomicBoolean(false);
        // The check sits inside a loop over both lists, so it runs only when each list has at
        // least one entry; if either list is empty the result stays false. Once true, the || keeps
        // it true for the remaining pairs.
        time_stops.forEach((time_stop) -> {
            time_stop_cores.forEach((time_stop_cores1) -> {
                returnValue.set(returnValue.get() || (entity != null && (entity.m_21023_(time_stop_cores1) || entity.m_21023_(time_stop)) && !entity.m_5833_() && (!(entity instanceof Player) || !((Player) entity).m_7500_()) && !entity.m_21224_()));
            });
        });
        return returnValue.get();
    }
}
