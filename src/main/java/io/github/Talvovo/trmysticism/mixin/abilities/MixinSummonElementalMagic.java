/*
 * Makes the elemental summon spell report six modes, with mode 6 as an added slot. Mode cycling is
 * replaced so that it walks all six slots through the shadowed containsSpirit check. Three head
 * injectors give mode 6 its own particle, summon sound and fail sound. Modes are 1-based, while
 * containsSpirit takes a 0-based slot index.
 */
package io.github.Talvovo.trmysticism.mixin.abilities;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.ability.magic.summon.SummonElementalMagic;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SummonElementalMagic.class)
public class MixinSummonElementalMagic {
    @Shadow(remap = false)
    private SpiritualMagic.SpiritLevel level;

    /**
     * At runtime this binds to the target class's own containsSpirit, so the exception body never
     * runs once the mixin applies.
     */
    @Shadow(remap = false)
    private boolean containsSpirit(TensuraSkillInstance ins, Player player, int mode) {
        throw new IllegalStateException("Mixin failed to shadow containsSpirit()");
    }

    @Overwrite(remap = false)
    public int modes() {
        // Modes run from 1 to 6, and nextMode and the mode 6 injectors below rely on this count.
        return 6;
    }

    /**
     * Cycles through the six spirit slots, wrapping around, until one the player has is found.
     * Returns 0 when none is available.
     **/
    @Overwrite(remap = false)
    public int nextMode(LivingEntity entity, TensuraSkillInstance ins, boolean reversed) {
        if (entity instanceof Player player) {
            // Turns the 1-based current mode into a 0-based slot, and result stays 0 until a held
            // slot is found.
            int index = ins.getMode() - 1, result = 0;
            // Allows at least a full lap, so the starting slot is retested last: from mode 3
            // (index 2) going forward with only index 2 held, it checks 3, 4, 5, 0, 1, 2 and
            // returns 3.
            for (int i = 0; result == 0 && i <= 6; ++i) {
                if (reversed) index = index - 1 < 0 ? 5 : index - 1;
                else index = index + 1 > 5 ? 0 : index + 1;
                if (containsSpirit(ins, player, index)) result = index + 1;
            }
            return result;
        }
        return 0;
    }

    @Inject(method = "getSummoningParticle", at = @At("HEAD"), cancellable = true, remap = false)
    private void injectSummoningParticle(ManasSkillInstance instance, CallbackInfoReturnable<ParticleOptions> cir) {
        // Setting a return value cancels the original method, and other modes fall through to it.
        if (instance.getMode() == 6) {
            cir.setReturnValue(TensuraParticles.YELLOW_LIGHTNING_SPARK.get());
        }
    }

    @Inject(method = "getSummoningSound", at = @At("HEAD"), cancellable = true, remap = false)
    private void injectSummoningSound(ManasSkillInstance instance, CallbackInfoReturnable<SoundEvent> cir) {
        if (instance.getMode() == 6) {
            cir.setReturnValue(SoundEvents.f_12317_);
        }
    }

    @Inject(method = "getFailSound", at = @At("HEAD"), cancellable = true, remap = false)
    private void injectFailSound(ManasSkillInstance instance, CallbackInfoReturnable<SoundEvent> cir) {
        if (instance.getMode() == 6) {
            cir.setReturnValue(SoundEvents.f_12174_);
        }
    }
}
