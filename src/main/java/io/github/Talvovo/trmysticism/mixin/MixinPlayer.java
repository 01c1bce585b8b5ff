/*
 * Changes when riding ends for players. isSpectator hooks wantsToStopRiding and first forces false
 * while MysticismPlayerCapability holds an active contract and getSummonStatus is false. If the
 * answer is still true, it breaks up the whole chain above a Player at the bottom and answers
 * false. onTick runs the same top-down m_8127_ pass after each tick when f_46443_ is false and
 * m_20160_, m_6047_ and m_20096_ all hold.
 */
package io.github.Talvovo.trmysticism.mixin;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin({Player.class})
public class MixinPlayer {
    @Inject(
            method = {"wantsToStopRiding"},
            at = {@At("RETURN")},
            cancellable = true
    )
    private void isSpectator(CallbackInfoReturnable<Boolean> cir) {
        Player player = (Player)(Object)this;
        MysticismPlayerCapability.getFrom(player).ifPresent((cap) -> {
            if (cap.getActiveContract() != null && !cap.getSummonStatus()) {
                cir.setReturnValue(false);
            }

        });
        // Reads the value after the contract override, so a forced false skips the chain handling.
        boolean wants = cir.getReturnValueZ();
        if (wants && player.m_20159_()) {
            Entity bottom;
            // Follows m_20202_ until it returns null; the chain is broken up here only when that
            // last entity is a Player.
            for(bottom = player; bottom.m_20202_() != null; bottom = bottom.m_20202_()) {
            }

            if (!(bottom instanceof Player)) {
                return;
            }

            List<Entity> chain = new ArrayList<>();

            Entity cur;
            for(cur = bottom.m_146895_(); cur != null; cur = cur.m_146895_()) {
                chain.add(cur);
            }

            if (chain.isEmpty()) {
                return;
            }

            // Walks the collected list backwards, so the entity reached last calls m_8127_ first
            // and each entity is released before the one it was reached from.
            for(int i = chain.size() - 1; i >= 0; --i) {
                Entity rider = (Entity)chain.get(i);
                rider.m_8127_();
            }

            // The chain has already been released, so this call is answered with false.
            cir.setReturnValue(false);
        }
    }

    @Inject(
            method = {"tick"},
            at = {@At("TAIL")}
    )
    private void onTick(CallbackInfo ci) {
        Player base = (Player)(Object)this;
        if (!base.f_19853_.f_46443_) {
            if (base.m_20160_() && base.m_6047_() && base.m_20096_()) {
                List<Entity> chain = new ArrayList<>();

                Entity cur;
                for(cur = base.m_146895_(); cur != null; cur = cur.m_146895_()) {
                    chain.add(cur);
                }

                for(int i = chain.size() - 1; i >= 0; --i) {
                    cur = (Entity)chain.get(i);
                    cur.m_8127_();
                }

            }
        }
    }
}
