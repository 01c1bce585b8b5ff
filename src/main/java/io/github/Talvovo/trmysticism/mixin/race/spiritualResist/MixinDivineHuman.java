/*
 * Divine humans end up with the human parent's intrinsic skills followed by spiritual attack
 * resistance and divine ki release, as this override is merged into the target race.
 */
package io.github.Talvovo.trmysticism.mixin.race.spiritualResist;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.race.human.DivineHumanRace;
import com.github.manasmods.tensura.race.human.HumanRace;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;

import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(DivineHumanRace.class)
public abstract class MixinDivineHuman extends HumanRace{
    @Override
    public @NotNull List<TensuraSkill> getIntrinsicSkills(@NotNull Player player) {
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(ResistanceSkills.SPIRITUAL_ATTACK_RESISTANCE.get());
        // Added after the resistance, so callers see the parent's entries, then these two, in that
        // order.
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }
}
