/*
 * Widens the server player's spectator check so that a player who is not already a spectator can
 * be reported as one while bound by an active contract. The answer comes from the mod's player
 * capability, whose ignore-spectator flag is written by the skill-interaction hook in MixinSkill.
 */
package io.github.Talvovo.trmysticism.mixin;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ServerPlayer.class)
public abstract class MixinServerPlayer {
    @Inject(method = "isSpectator", at = @At("RETURN"), cancellable = true)
    private void isSpectator(CallbackInfoReturnable<Boolean> cir) {
        // A real spectator stays one, so the hook only acts when the original answer is false.
        if (cir.getReturnValue()) {
            return;
        }

        ServerPlayer player = (ServerPlayer) (Object) this;
        MysticismPlayerCapability.getFrom(player).ifPresent((capability) -> {
            IMysticismPlayerCapability cap = capability;
            if (cap.getActiveContract() == null) {
                return;
            }

            Player contractee = player.f_19853_.m_46003_(cap.getActiveContract().getContracteeUUID());
            // The flag decides only while the player is unsummoned and the contractee is found in
            // the same level; for example, ignoreSpectator false yields spectator true.
            if (!cap.getSummonStatus() && contractee != null) {
                cir.setReturnValue(!cap.getIgnoreSpectator());
            }
        });
    }
}
