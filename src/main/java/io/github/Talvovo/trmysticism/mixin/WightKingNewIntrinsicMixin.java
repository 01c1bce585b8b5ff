/*
 * Adds the command-undead intrinsic skill to the Wight King race, on top of whatever its WightRace
 * parent already returns.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.race.wight.WightKingRace;
import com.github.manasmods.tensura.race.wight.WightRace;

import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;

import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(WightKingRace.class)
public abstract class WightKingNewIntrinsicMixin extends WightRace{
    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // The parent's list is changed in place, so it must be mutable, or add throws.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(IntrinsicSkills.COMMAND_UNDEAD.get());
        return list;
    }
}
