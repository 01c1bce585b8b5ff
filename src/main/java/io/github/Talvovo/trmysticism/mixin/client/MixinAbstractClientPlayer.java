/*
 * Overrides the client player's spectator check when the original result is false. A player with
 * an active contract, not summoned, and whose contractee is found in the same level is reported as
 * a spectator. The exception is while the capability's ignore-spectator flag is set, which
 * MixinHUDHandler does around the Tensura HUD overlay.
 */
package io.github.Talvovo.trmysticism.mixin.client;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractClientPlayer.class)
public abstract class MixinAbstractClientPlayer {

    @Inject(method = "isSpectator", at = @At("RETURN"), cancellable = true)
    private void isSpectator(CallbackInfoReturnable<Boolean> cir) {
        // A true result from the original method is never changed; only false can be overridden.
        if (cir.getReturnValue()) {
            return;
        }

        AbstractClientPlayer player = (AbstractClientPlayer) (Object) this;
        MysticismPlayerCapability.getFrom(player).ifPresent(cap -> {
            if (cap.getActiveContract() == null) {
                return;
            }

                // Looks up the contractee by UUID in this player's level. Null means the
                // contractee is not there, which leaves the result false.
                Player contractee = player.f_19853_.m_46003_(cap.getActiveContract().getContracteeUUID());
                if (!cap.getSummonStatus() && contractee != null) {
                    cir.setReturnValue(!cap.getIgnoreSpectator());
                }

        });
    }

}
