/*
 * Extends Tensura's skill-capability reset and spirit-level setter. A reset also zeroes the mod's
 * own per-player counters. Setting a spirit level to zero writes straight into Tensura's private
 * spiritLevels list by reflection and returns true without running the original setter.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(TensuraSkillCapability.class)
public class MixinTensuraSkillCapability {

    @Inject(method = "resetEverything", at = @At("HEAD"), remap = false, cancellable = true)
    private static void resetCurrentUltimates(Player player, boolean clearWarp, boolean spirit, CallbackInfo ci) {
        // clearWarp resets the current-ultimates count and spirit resets the lightning strikes;
        // nothing is cancelled here, so the original resetEverything body still runs afterwards.
        if(clearWarp){
            MysticismPlayerCapability.getFrom(player).ifPresent((capability) -> {
                capability.setCurrentUltimates(0);
            });
        }

        if(spirit){
            MysticismPlayerCapability.getFrom(player).ifPresent((capability) -> {
                capability.setLightningStrikes(0);
            });
        }

    }

    @Inject(method = "setSpiritLevel", at = @At("HEAD"), remap = false, cancellable = true)
    public void onSetSpiritLevel(Player player, int spirit, int level, CallbackInfoReturnable<Boolean> cir) {
        // Only level 0 is intercepted; any other level falls through to Tensura's setter.
        if (level == 0) {
            try {
                // If reflection throws, for example because the field is not found, the exception
                // is dropped and the original setter runs.
                Field spiritLevelsField = TensuraSkillCapability.class.getDeclaredField("spiritLevels");
                spiritLevelsField.setAccessible(true);

                List<Integer> spiritLevels = (List<Integer>) spiritLevelsField.get(this);
                // An out-of-range index is left to the original method; for example, index 3 in a
                // list of size 3 skips the override.
                if (spirit >= 0 && spirit < spiritLevels.size()) {
                    spiritLevels.set(spirit, 0);
                    cir.setReturnValue(true);
                    cir.cancel();
                }
            } catch (Exception e) {
            }
        }
    }
}
