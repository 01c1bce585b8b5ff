/*
 * Makes the kijin race's evolution percentage 100.0 for any player whose mysticism capability
 * holds an active contract. Setting the return value at the head cancels the original calculation.
 * Every other player falls through to that calculation.
 */
package io.github.Talvovo.trmysticism.mixin.race;

import com.github.manasmods.tensura.race.ogre.KijinRace;
import com.github.manasmods.tensura.race.ogre.OgreRace;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(KijinRace.class)
public class MixinKijinRace extends OgreRace {

    @Inject(method = "getEvolutionPercentage", at = @At(value = "HEAD"), cancellable = true, remap = false)
    private void injectEvolution(Player player, CallbackInfoReturnable<Double> cir) {
        if (MysticismPlayerCapability.getFrom(player).isPresent()) {
            MysticismPlayerCapability.getFrom(player).ifPresent(cap -> {
                // A player with no contract, or no capability, leaves cir untouched.
                if (cap.getActiveContract() != null)
                    cir.setReturnValue(100.0);
            });
        }
    }
}
