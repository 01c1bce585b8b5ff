/*
 * Freezes the client world while the local player has the time-stop core effect. The tick
 * injection cancels the whole level tick in that case, and the overwritten entity-ticking method
 * then lets only the local player tick. Without the effect, every entity that is not removed and
 * not riding another is ticked as usual.
 */
package io.github.Talvovo.trmysticism.mixin;

import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;

import java.util.Objects;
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
public class ClientLevelMixin {

    @Final @Shadow EntityTickList f_171630_;

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    public void stopTime(BooleanSupplier p_233623_, CallbackInfo ci){
        // The local player field is null until a world is joined, so it is checked before the
        // effect lookup.
        if(Minecraft.m_91087_().f_91074_!=null && Minecraft.m_91087_().f_91074_.m_21023_(MysticismMobEffects.TIMESTOP_CORE.get())){
            ci.cancel();
        }
    }

    // While the local player holds the time stop core, only the player itself keeps ticking
    @Overwrite
    public void m_104804_() {
        ClientLevel level = (ClientLevel) (Object) this;
        ProfilerFiller profilerfiller = level.m_46473_();
        // This pushes the profiler section, and the pop after the loop must stay paired with it.
        profilerfiller.m_6180_("entities");
        f_171630_.m_156910_((e) -> {
            // With no local player, no entity ticks at all. Riding entities are skipped here
            // because they are ticked through their vehicle.
            if(Minecraft.m_91087_().f_91074_!=null && (
                    (Minecraft.m_91087_().f_91074_==null ||
                            !Minecraft.m_91087_().f_91074_.m_21023_(MysticismMobEffects.TIMESTOP_CORE.get()) ||
                    e == Minecraft.m_91087_().f_91074_) &&
            !e.m_213877_() && !e.m_20159_())) {
                Objects.requireNonNull(level);
                level.m_46653_(level::m_104639_, e);
            }
        });

        profilerfiller.m_7238_();
        level.m_46463_();
    }
}
