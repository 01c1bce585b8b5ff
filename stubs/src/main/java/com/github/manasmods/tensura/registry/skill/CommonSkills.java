// Stand-in for Tensura's CommonSkills: the host's common skills as registry objects.
package com.github.manasmods.tensura.registry.skill;

import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.common.ThoughtCommunicationSkill;
import net.minecraftforge.registries.RegistryObject;

public final class CommonSkills {
    public static final RegistryObject<Skill> COERCION = TensuraSkills.REGISTRY.register("coercion", () -> new Skill(Skill.SkillType.COMMON));
    public static final RegistryObject<Skill> CORROSION = TensuraSkills.REGISTRY.register("corrosion", () -> new Skill(Skill.SkillType.COMMON));
    public static final RegistryObject<Skill> GRAVITY_FIELD = TensuraSkills.REGISTRY.register("gravity_field", () -> new Skill(Skill.SkillType.COMMON));
    public static final RegistryObject<Skill> HYDRAULIC_PROPULSION = TensuraSkills.REGISTRY.register("hydraulic_propulsion", () -> new Skill(Skill.SkillType.COMMON));
    public static final RegistryObject<Skill> PARALYSIS = TensuraSkills.REGISTRY.register("paralysis", () -> new Skill(Skill.SkillType.COMMON));
    public static final RegistryObject<Skill> POISON = TensuraSkills.REGISTRY.register("poison", () -> new Skill(Skill.SkillType.COMMON));
    public static final RegistryObject<Skill> RANGED_BARRIER = TensuraSkills.REGISTRY.register("ranged_barrier", () -> new Skill(Skill.SkillType.COMMON));
    public static final RegistryObject<Skill> SELF_REGENERATION = TensuraSkills.REGISTRY.register("self_regeneration", () -> new Skill(Skill.SkillType.COMMON));
    public static final RegistryObject<Skill> STRENGTH = TensuraSkills.REGISTRY.register("strength", () -> new Skill(Skill.SkillType.COMMON));
    public static final RegistryObject<Skill> TELEPATHY = TensuraSkills.REGISTRY.register("telepathy", () -> new Skill(Skill.SkillType.COMMON));
    public static final RegistryObject<ThoughtCommunicationSkill> THOUGHT_COMMUNICATION = TensuraSkills.REGISTRY.register("thought_communication", ThoughtCommunicationSkill::new);

    private CommonSkills() {
    }

    /** Loads this class so its entries join the register. */
    static void init() {
    }
}
