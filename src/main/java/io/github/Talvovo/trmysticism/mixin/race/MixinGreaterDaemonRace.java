package io.github.Talvovo.trmysticism.mixin.race;

import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.race.daemon.GreaterDaemonRace;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GreaterDaemonRace.class)
public class MixinGreaterDaemonRace {

    /**
     * Offers Greater Doll beside the daemon's own next races, the other end of the link that
     * GreaterDollRace names as its previous evolution. Greater Doll overrides the method without
     * calling super, so a doll is not offered itself.
     */
    @Inject(method = "getNextEvolutions", at = @At(value = "RETURN"), remap = false)
    private void addGreaterDoll(Player player, CallbackInfoReturnable<List<Race>> cir) {
        cir.getReturnValue().add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.GREATER_DOLL));
    }
}
