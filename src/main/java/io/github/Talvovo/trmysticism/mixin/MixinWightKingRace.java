/*
 * Gives WightKingRace the intrinsic skills of its WightRace parent plus Command Undead.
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
public abstract class MixinWightKingRace extends WightRace {
    /**
     * Merged into WightKingRace, so super resolves to WightRace's list. The add requires that list
     * to be mutable.
     */
    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add((TensuraSkill) IntrinsicSkills.COMMAND_UNDEAD.get());
        return list;

    }

}
