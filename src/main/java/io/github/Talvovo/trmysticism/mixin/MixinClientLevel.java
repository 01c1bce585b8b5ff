/*
 * Freezes the client world while the local player has the TIMESTOP_CORE effect. The injected
 * handler cancels ClientLevel's tick at its head. The replaced m_104804_ walks the entity tick
 * list but, while the effect is active, ticks only the local player, so the player keeps moving
 * while other entities stand still.
 */
package io.github.Talvovo.trmysticism.mixin;

import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;

import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.entity.EntityTickList;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientLevel.class)
public class MixinClientLevel {
    @Shadow
    @Final
    EntityTickList f_171630_;
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    public void stopTime(BooleanSupplier supplier, CallbackInfo ci) {
        if (Minecraft.m_91087_().f_91074_ != null && Minecraft.m_91087_().f_91074_.m_21023_(MysticismMobEffects.TIMESTOP_CORE.get())) {
            ci.cancel();
        }
    }
    /**
     * Replaces the whole method body. The profiler section opened with m_6180_ is closed by
     * m_7238_ before m_46463_ runs.
     */
    @Overwrite
    public void m_104804_() {
        ClientLevel level = (ClientLevel)(Object)this;
        ProfilerFiller profilerfiller = level.m_46473_();
        profilerfiller.m_6180_("entities");
        this.f_171630_.m_156910_((entity) -> {
            // With no local player, no entity is ticked here at all. With one, every entity ticks
            // unless TIMESTOP_CORE is active, in which case only the player does.
            if (Minecraft.m_91087_().f_91074_ != null && (Minecraft.m_91087_().f_91074_ == null || !Minecraft.m_91087_().f_91074_.m_21023_(MysticismMobEffects.TIMESTOP_CORE.get()) || entity == Minecraft.m_91087_().f_91074_)) {
                // Entities for which m_213877_ or m_20159_ is true are skipped rather than passed
                // through level.m_104639_.
                if (entity.m_213877_() || entity.m_20159_()) {
                    return;
                }

                level.m_46653_(level::m_104639_, entity);

            }
        });
        profilerfiller.m_7238_();
        level.m_46463_();

    }
}
