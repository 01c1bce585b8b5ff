/*
 * For divine elves, the intrinsic skills become the elf parent's list followed by spiritual attack
 * resistance and divine ki release, via a method merged into the target race.
 */
package io.github.Talvovo.trmysticism.mixin.race.spiritualResist;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.race.elf.DivineElfRace;
import com.github.manasmods.tensura.race.elf.ElfRace;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;

import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(DivineElfRace.class)
public abstract class MixinDivineElf extends ElfRace{

    @Override
    public @NotNull List<TensuraSkill> getIntrinsicSkills(@NotNull Player player){
        // The player only reaches the parent, and the two extras are the same for every divine
        // elf.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(ResistanceSkills.SPIRITUAL_ATTACK_RESISTANCE.get());
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }
}
