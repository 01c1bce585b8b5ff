/*
 * Divine dragons gain spiritual attack resistance and divine ki release on top of the lizardman
 * parent's intrinsic skills, through a method merged into the target race.
 */
package io.github.Talvovo.trmysticism.mixin.race.spiritualResist;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.race.lizardman.DivineDragonRace;
import com.github.manasmods.tensura.race.lizardman.LizardmanRace;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;

import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(DivineDragonRace.class)
public class MixinDivineDragon extends LizardmanRace{

    @Override
    public @NotNull List<TensuraSkill> getIntrinsicSkills(Player player){
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        // List.add does no duplicate check, so a skill the parent already lists would appear twice
        // in the result.
        list.add(ResistanceSkills.SPIRITUAL_ATTACK_RESISTANCE.get());
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }
}
