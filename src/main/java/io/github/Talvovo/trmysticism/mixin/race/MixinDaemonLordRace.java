/*
 * Makes the daemon lord race's intrinsic skills the arch daemon parent list plus HELL_GATE.
 */
package io.github.Talvovo.trmysticism.mixin.race;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.race.daemon.ArchDaemonRace;
import com.github.manasmods.tensura.race.daemon.DaemonLordRace;

import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;

import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(DaemonLordRace.class)
public abstract class MixinDaemonLordRace extends ArchDaemonRace  {

    @Override
    @NotNull
    public List<TensuraSkill> getIntrinsicSkills(final Player player){
        // Adds to the parent's returned list in place and returns it. That list must therefore
        // accept add, or the call throws.
        final List<TensuraSkill> list  = super.getIntrinsicSkills(player);
        list.add(IntrinsicSkills.HELL_GATE.get());
        return list;
    }
}
