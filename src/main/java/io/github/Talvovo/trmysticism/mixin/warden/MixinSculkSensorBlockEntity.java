/*
 * Hooks the sculk sensor's listen check: when the entity returned by the event context's
 * f_223711_() passes MysticismSkillUtils.canBlockSoundDetect, the event is refused before the
 * sensor's own logic runs; otherwise the original check decides.
 */
package io.github.Talvovo.trmysticism.mixin.warden;

import io.github.Talvovo.trmysticism.ability.skill.MysticismSkillUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.SculkSensorBlockEntity;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gameevent.GameEventListener;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SculkSensorBlockEntity.class)
public abstract class MixinSculkSensorBlockEntity {
    @Inject(method = "shouldListen",at = @At("HEAD"),cancellable = true)
    public void shouldTarget(ServerLevel pLevel, GameEventListener pListener, BlockPos pPos, GameEvent pGameEvent, GameEvent.Context pContext, CallbackInfoReturnable<Boolean> cir) {
        // When the context carries no such entity, the skill check is skipped and the original
        // method runs unchanged.
        Entity entity = pContext.f_223711_();
        if (entity != null){
            if (MysticismSkillUtils.canBlockSoundDetect(entity)){
                // Setting a return value on this cancellable HEAD injection ends the original
                // method at once, so it returns false without running its body.
                cir.setReturnValue(false);
            }
        }
    }
}
