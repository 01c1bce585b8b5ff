/*
 * Divine skeletons get the wight parent's intrinsic skills plus spiritual attack resistance and
 * divine ki release, since this method is merged into the target race and answers its skill list
 * calls.
 */
package io.github.Talvovo.trmysticism.mixin.race.spiritualResist;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.race.wight.DivineSkeletonRace;
import com.github.manasmods.tensura.race.wight.WightRace;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;

import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(DivineSkeletonRace.class)
public abstract class MixinDivineSkeleton extends WightRace{


    @Override
    public @NotNull List<TensuraSkill> getIntrinsicSkills(Player player){
        // The parent's list must accept add, as both entries go into it directly.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(ResistanceSkills.SPIRITUAL_ATTACK_RESISTANCE.get());
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }
}
