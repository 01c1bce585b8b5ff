/*
 * Devil lords get the lesser daemon parent's intrinsic skills plus spiritual attack resistance and
 * divine ki release, because this body is merged into the target race and replaces its skill list
 * method.
 */
package io.github.Talvovo.trmysticism.mixin.race.spiritualResist;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.race.daemon.DevilLordRace;
import com.github.manasmods.tensura.race.daemon.LesserDaemonRace;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;

import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(DevilLordRace.class)
public abstract class MixinDevilLord extends LesserDaemonRace{

    @Override
    public @NotNull List<TensuraSkill> getIntrinsicSkills(Player player){
        // super resolves to the LesserDaemonRace version, and the player is only passed along to
        // it.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(ResistanceSkills.SPIRITUAL_ATTACK_RESISTANCE.get());
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }
}
