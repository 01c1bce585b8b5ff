/*
 * Merged into the divine boar race, this override starts from the orc parent's intrinsic skill
 * list and appends spiritual attack resistance, then divine ki release.
 */
package io.github.Talvovo.trmysticism.mixin.race.spiritualResist;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.race.orc.DivineBoarRace;
import com.github.manasmods.tensura.race.orc.OrcRace;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;

import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(DivineBoarRace.class)
public abstract class MixinDivineBoar extends OrcRace{
    @Override
    public @NotNull List<TensuraSkill> getIntrinsicSkills(@NotNull Player player) {
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        // Each .get() fetches the registered skill when the method runs, not when the mixin is
        // applied.
        list.add(ResistanceSkills.SPIRITUAL_ATTACK_RESISTANCE.get());
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }
}
