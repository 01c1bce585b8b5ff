/*
 * Divine dwarves receive the dwarf parent's intrinsic skill list extended with spiritual attack
 * resistance and divine ki release, and the merged method keeps the parent's entries in front.
 */
package io.github.Talvovo.trmysticism.mixin.race.spiritualResist;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.race.dwarf.DivineDwarfRace;
import com.github.manasmods.tensura.race.dwarf.DwarfRace;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;

import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(DivineDwarfRace.class)
public abstract class MixinDivineDwarf extends DwarfRace{
    @Override
    public @NotNull List<TensuraSkill> getIntrinsicSkills(@NotNull Player player){
        // super means DwarfRace's implementation here, and the same list instance goes back to the
        // caller after the two additions.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(ResistanceSkills.SPIRITUAL_ATTACK_RESISTANCE.get());
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }
}
