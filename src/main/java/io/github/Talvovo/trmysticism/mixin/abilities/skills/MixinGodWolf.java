/*
 * Overrides the God Wolf Sense skill's EP requirement so that only Beastfolk or Tengu players can
 * qualify, and only above 10000 EP. Because the injection always sets a return value, the skill's
 * own check never runs.
 */
package io.github.Talvovo.trmysticism.mixin.abilities.skills;

import com.github.manasmods.tensura.ability.skill.extra.GodwolfSenseSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.race.beastfolk.BeastfolkRace;

import io.github.Talvovo.trmysticism.race.tengu.TenguRace;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GodwolfSenseSkill.class)
public class MixinGodWolf {
    /**
     * Injected at HEAD with cancellable set, so both branches below set a return value, which ends
     * the call before the original body runs.
     */
    @Inject(method = "meetEPRequirement", at = @At("HEAD"), cancellable = true, remap = false)
    public void meetEPRequirement(Player entity, double newEP, CallbackInfoReturnable<Boolean> cir)
    {
        Race race = TensuraPlayerCapability.getRace(entity);
        // Either race type passes, and so do subclasses of either, because the test uses
        // instanceof.
        if((!(race instanceof BeastfolkRace))  && !(race instanceof TenguRace
        )) {
            cir.setReturnValue(false);
        }
        else{
            // The comparison is strict: 10000 EP gives false, and 10001 gives true.
            cir.setReturnValue( newEP > 10000D);
        }

    }
}
