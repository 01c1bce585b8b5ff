package io.github.Talvovo.trmysticism.ability.skill.extra;

import com.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.resources.ResourceLocation;

/**
 * Passive: while held it lowers the magicule cost of the holder's skills (see the SkillHelper
 * mixin).
 */
public class ManaManipulationSkill extends Skill {
    public ManaManipulationSkill() {
        super(SkillType.EXTRA);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/extra/mana_manipulation.png");
    }

    @Override
    public double learningCost() {
        return 100;
    }
}
