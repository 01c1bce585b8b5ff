/*
 * Divine oni receive the ogre parent's intrinsic skill list extended by spiritual attack
 * resistance and divine ki release, without the extra unique skill the divine fighter mixin adds.
 */
package io.github.Talvovo.trmysticism.mixin.race.spiritualResist;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.race.ogre.DivineOniRace;
import com.github.manasmods.tensura.race.ogre.OgreRace;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;

import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(DivineOniRace.class)
public abstract class MixinDivineOni extends OgreRace{
    @Override
    public @NotNull List<TensuraSkill> getIntrinsicSkills(Player player){
        // super reaches OgreRace's version, the same parent the divine fighter mixin builds on.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(ResistanceSkills.SPIRITUAL_ATTACK_RESISTANCE.get());
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }
}
