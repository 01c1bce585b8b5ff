/*
 * Divine fish take the merfolk parent's intrinsic skill list and append spiritual attack
 * resistance and divine ki release, and the override is merged into the target race class.
 */
package io.github.Talvovo.trmysticism.mixin.race.spiritualResist;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.race.merfolk.DivineFishRace;
import com.github.manasmods.tensura.race.merfolk.MerfolkRace;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;

import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(DivineFishRace.class)
public abstract class MixinDivineFish extends MerfolkRace{


    @Override
    public @NotNull List<TensuraSkill> getIntrinsicSkills(Player player){
        // Because the returned list is the parent's own, whatever the parent built is kept and
        // only extended.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(ResistanceSkills.SPIRITUAL_ATTACK_RESISTANCE.get());
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }
}
