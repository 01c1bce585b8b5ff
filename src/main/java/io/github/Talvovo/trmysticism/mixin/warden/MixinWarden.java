/*
 * Hooks the Warden's listen check the same way, except that the test comes from the base mod's
 * SkillUtils.canBlockSoundDetect rather than MysticismSkillUtils. A passing entity makes the
 * Warden ignore the event, and anything else reaches the original check.
 */
package io.github.Talvovo.trmysticism.mixin.warden;

import com.github.manasmods.tensura.ability.SkillUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gameevent.GameEventListener;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Warden.class)
public abstract class MixinWarden {
    @Inject(method = "shouldListen",at = @At("HEAD"),cancellable = true)
    public void shouldTarget(ServerLevel pLevel, GameEventListener pListener, BlockPos pPos, GameEvent pGameEvent, GameEvent.Context pContext, CallbackInfoReturnable<Boolean> cir) {
        Entity entity = pContext.f_223711_();
        if (entity != null){
            // Only a non-null entity is tested, and only a true result overrides the original
            // decision.
            if (SkillUtils.canBlockSoundDetect(entity)){
                // Returning false from the head of the cancellable method skips the Warden's own
                // listening logic for this event.
                cir.setReturnValue(false);
            }
        }
    }
}
