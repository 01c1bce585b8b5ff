/*
 * Hooks the sculk shrieker's listen check: an entity from the context's f_223711_() that passes
 * MysticismSkillUtils.canBlockSoundDetect makes the shrieker ignore the event, and every other
 * case falls through to the original check.
 */
package io.github.Talvovo.trmysticism.mixin.warden;

import io.github.Talvovo.trmysticism.ability.skill.MysticismSkillUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.SculkShriekerBlockEntity;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gameevent.GameEventListener;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SculkShriekerBlockEntity.class)
public abstract class MixinSculkShriekerBlockEntity {
    @Inject(method = "shouldListen",at = @At("HEAD"),cancellable = true)
    public void shouldTarget(ServerLevel pLevel, GameEventListener pListener, BlockPos pPos, GameEvent pGameEvent, GameEvent.Context pContext, CallbackInfoReturnable<Boolean> cir) {
        // A null entity skips the skill check, so events with no entity behave as in the
        // unmodified shrieker.
        Entity entity = pContext.f_223711_();
        if (entity != null){
            if (MysticismSkillUtils.canBlockSoundDetect(entity)){
                // Cancels the original method at its head, so it returns false and the shrieker
                // ignores this event.
                cir.setReturnValue(false);
            }
        }
    }
}
