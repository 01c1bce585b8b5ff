/*
 * Makes the wight king race's intrinsic skills the wight parent list plus COMMAND_UNDEAD.
 */
package io.github.Talvovo.trmysticism.mixin.race;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.race.wight.WightKingRace;
import com.github.manasmods.tensura.race.wight.WightRace;

import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;

import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(WightKingRace.class)
public abstract class MixinWightKingRace extends WightRace {

    @Override
    @NotNull
    public List<TensuraSkill> getIntrinsicSkills(final Player player){
        // Adds to the parent's returned list in place, so that list must accept add.
        final List<TensuraSkill> list  = super.getIntrinsicSkills(player);
        list.add(IntrinsicSkills.COMMAND_UNDEAD.get());
        return list;
    }
}
