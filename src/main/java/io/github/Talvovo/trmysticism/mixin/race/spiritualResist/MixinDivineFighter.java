/*
 * Divine fighters get the ogre parent's intrinsic skills plus three more, spiritual attack
 * resistance, divine ki release and the divine berserker unique skill, through a method merged
 * into the target race.
 */
package io.github.Talvovo.trmysticism.mixin.race.spiritualResist;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.race.ogre.DivineFighterRace;
import com.github.manasmods.tensura.race.ogre.OgreRace;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(DivineFighterRace.class)
public abstract class MixinDivineFighter extends OgreRace{
    @Override
    public @NotNull List<TensuraSkill> getIntrinsicSkills(Player player){
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(ResistanceSkills.SPIRITUAL_ATTACK_RESISTANCE.get());
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        // Appended last, and among these mixins only this one adds a unique skill beyond the
        // shared pair.
        list.add(UniqueSkills.DIVINE_BERSERKER.get());
        return list;
    }
}
