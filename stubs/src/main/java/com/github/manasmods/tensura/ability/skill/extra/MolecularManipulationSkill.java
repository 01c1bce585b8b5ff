// Stand-in for Tensura's MolecularManipulationSkill: learned once two element manipulations are mastered.
package com.github.manasmods.tensura.ability.skill.extra;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import net.minecraft.world.entity.LivingEntity;

public class MolecularManipulationSkill extends Skill {

    public MolecularManipulationSkill() {
        super(SkillType.EXTRA);
    }

    /** Learns Molecular Manipulation when at least two of the element manipulation skills are mastered. */
    public static void learnMolecular(LivingEntity entity) {
        int mastered = 0;
        for (MagicElemental elemental : MagicElemental.values()) {
            ManasSkill manipulation = elemental.getManipulation();
            if (manipulation != null && SkillUtils.isSkillMastered(entity, manipulation)) {
                mastered++;
            }
        }
        if (mastered >= 2) {
            SkillUtils.learnSkill(entity, ExtraSkills.MOLECULAR_MANIPULATION.get());
        }
    }
}
