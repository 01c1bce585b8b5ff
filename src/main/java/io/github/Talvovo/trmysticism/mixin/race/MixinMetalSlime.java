/*
 * Replaces the metal slime race's intrinsic skills with the slime parent's list plus Tensura's
 * body armor, twelve resistance skills and the mysticism MAGISTEEL_BODY skill. Entries already in
 * the parent list are not checked, so duplicates are possible.
 */
package io.github.Talvovo.trmysticism.mixin.race;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.race.slime.MetalSlimeRace;
import com.github.manasmods.tensura.race.slime.SlimeRace;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;

import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(MetalSlimeRace.class)
public class MixinMetalSlime extends SlimeRace {

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player){
        // Mutates the parent's list directly, so that list has to be modifiable.
        List<TensuraSkill> list  = super.getIntrinsicSkills(player);
        list.add(IntrinsicSkills.BODY_ARMOR.get());
        list.add(ResistanceSkills.PHYSICAL_ATTACK_RESISTANCE.get());
        list.add(ResistanceSkills.COLD_RESISTANCE.get());
        list.add(ResistanceSkills.CORROSION_RESISTANCE.get());
        list.add(ResistanceSkills.DARKNESS_ATTACK_RESISTANCE.get());
        list.add(ResistanceSkills.EARTH_ATTACK_RESISTANCE.get());
        list.add(ResistanceSkills.ELECTRICITY_RESISTANCE.get());
        list.add(ResistanceSkills.GRAVITY_ATTACK_RESISTANCE.get());
        list.add(ResistanceSkills.HEAT_RESISTANCE.get());
        list.add(ResistanceSkills.LIGHT_ATTACK_RESISTANCE.get());
        list.add(ResistanceSkills.SPATIAL_ATTACK_RESISTANCE.get());
        list.add(ResistanceSkills.WATER_ATTACK_RESISTANCE.get());
        list.add(ResistanceSkills.WIND_ATTACK_RESISTANCE.get());
        // Fully qualified because the imported Tensura IntrinsicSkills holds the same simple name.
        list.add(io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills.MAGISTEEL_BODY.get());
        return list;
    }
}
