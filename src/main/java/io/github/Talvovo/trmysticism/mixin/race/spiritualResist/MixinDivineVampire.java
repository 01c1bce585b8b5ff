/*
 * Divine vampires receive the vampire parent's intrinsic skill list with spiritual attack
 * resistance and divine ki release appended, through an override merged into the target race.
 */
package io.github.Talvovo.trmysticism.mixin.race.spiritualResist;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.race.vampire.DivineVampireRace;
import com.github.manasmods.tensura.race.vampire.VampireRace;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;

import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(DivineVampireRace.class)
public abstract class MixinDivineVampire extends VampireRace{

    @Override
    public @NotNull List<TensuraSkill> getIntrinsicSkills(Player player){
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        // Each registry .get() runs per call, so the skills are looked up whenever the list is
        // requested.
        list.add(ResistanceSkills.SPIRITUAL_ATTACK_RESISTANCE.get());
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }
}
