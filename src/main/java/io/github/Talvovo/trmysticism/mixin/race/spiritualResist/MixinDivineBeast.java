/*
 * Divine beasts receive their beastfolk parent's intrinsic skills with spiritual attack resistance
 * and divine ki release appended, since this method is merged into the target race class.
 */
package io.github.Talvovo.trmysticism.mixin.race.spiritualResist;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.race.beastfolk.BeastfolkRace;
import com.github.manasmods.tensura.race.beastfolk.DivineBeastRace;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;

import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(DivineBeastRace.class)
public abstract class MixinDivineBeast extends BeastfolkRace{

    @Override
    public @NotNull List<TensuraSkill> getIntrinsicSkills(Player player){
        // The parent's list is changed in place and then returned, so it must allow add.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(ResistanceSkills.SPIRITUAL_ATTACK_RESISTANCE.get());
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }
}
