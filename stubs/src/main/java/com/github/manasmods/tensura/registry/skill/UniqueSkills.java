// Stand-in for Tensura's UniqueSkills: the host's unique skills as registry objects.
package com.github.manasmods.tensura.registry.skill;

import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.unique.CookSkill;
import com.github.manasmods.tensura.ability.skill.unique.GourmetSkill;
import com.github.manasmods.tensura.ability.skill.unique.GuardianSkill;
import com.github.manasmods.tensura.ability.skill.unique.InfinityPrisonSkill;
import com.github.manasmods.tensura.ability.skill.unique.LustSkill;
import com.github.manasmods.tensura.ability.skill.unique.ReaperSkill;
import com.github.manasmods.tensura.ability.skill.unique.UnyieldingSkill;
import com.github.manasmods.tensura.ability.skill.unique.WrathSkill;
import net.minecraftforge.registries.RegistryObject;

public final class UniqueSkills {
    /**
     * Each skill without a class of its own is built as a plain Skill of type UNIQUE, unlike
     * Tensura, which gives each of these unique skills its own skill class.
     */
    public static final RegistryObject<Skill> BEWILDER = TensuraSkills.REGISTRY.register("bewilder", () -> new Skill(Skill.SkillType.UNIQUE));
    public static final RegistryObject<Skill> COMMANDER = TensuraSkills.REGISTRY.register("commander", () -> new Skill(Skill.SkillType.UNIQUE));
    public static final RegistryObject<CookSkill> COOK = TensuraSkills.REGISTRY.register("cook", CookSkill::new);
    public static final RegistryObject<Skill> DIVINE_BERSERKER = TensuraSkills.REGISTRY.register("divine_berserker", () -> new Skill(Skill.SkillType.UNIQUE));
    public static final RegistryObject<Skill> ENGORGER = TensuraSkills.REGISTRY.register("engorger", () -> new Skill(Skill.SkillType.UNIQUE));
    public static final RegistryObject<Skill> FALSIFIER = TensuraSkills.REGISTRY.register("falsifier", () -> new Skill(Skill.SkillType.UNIQUE));
    public static final RegistryObject<Skill> FUSIONIST = TensuraSkills.REGISTRY.register("fusionist", () -> new Skill(Skill.SkillType.UNIQUE));
    public static final RegistryObject<GourmetSkill> GOURMET = TensuraSkills.REGISTRY.register("gourmet", GourmetSkill::new);
    public static final RegistryObject<GuardianSkill> GUARDIAN = TensuraSkills.REGISTRY.register("guardian", GuardianSkill::new);
    public static final RegistryObject<InfinityPrisonSkill> INFINITY_PRISON = TensuraSkills.REGISTRY.register("infinity_prison", InfinityPrisonSkill::new);
    public static final RegistryObject<LustSkill> LUST = TensuraSkills.REGISTRY.register("lust", LustSkill::new);
    public static final RegistryObject<Skill> MARTIAL_MASTER = TensuraSkills.REGISTRY.register("martial_master", () -> new Skill(Skill.SkillType.UNIQUE));
    public static final RegistryObject<Skill> MURDERER = TensuraSkills.REGISTRY.register("murderer", () -> new Skill(Skill.SkillType.UNIQUE));
    public static final RegistryObject<Skill> MUSICIAN = TensuraSkills.REGISTRY.register("musician", () -> new Skill(Skill.SkillType.UNIQUE));
    public static final RegistryObject<Skill> OBSERVER = TensuraSkills.REGISTRY.register("observer", () -> new Skill(Skill.SkillType.UNIQUE));
    public static final RegistryObject<Skill> OPPRESSOR = TensuraSkills.REGISTRY.register("oppressor", () -> new Skill(Skill.SkillType.UNIQUE));
    public static final RegistryObject<Skill> PRIDE = TensuraSkills.REGISTRY.register("pride", () -> new Skill(Skill.SkillType.UNIQUE));
    public static final RegistryObject<ReaperSkill> REAPER = TensuraSkills.REGISTRY.register("reaper", ReaperSkill::new);
    public static final RegistryObject<Skill> REFLECTOR = TensuraSkills.REGISTRY.register("reflector", () -> new Skill(Skill.SkillType.UNIQUE));
    public static final RegistryObject<Skill> SEER = TensuraSkills.REGISTRY.register("seer", () -> new Skill(Skill.SkillType.UNIQUE));
    public static final RegistryObject<Skill> SHADOW_STRIKER = TensuraSkills.REGISTRY.register("shadow_striker", () -> new Skill(Skill.SkillType.UNIQUE));
    public static final RegistryObject<Skill> SLOTH = TensuraSkills.REGISTRY.register("sloth", () -> new Skill(Skill.SkillType.UNIQUE));
    public static final RegistryObject<Skill> SNIPER = TensuraSkills.REGISTRY.register("sniper", () -> new Skill(Skill.SkillType.UNIQUE));
    public static final RegistryObject<Skill> THROWER = TensuraSkills.REGISTRY.register("thrower", () -> new Skill(Skill.SkillType.UNIQUE));
    public static final RegistryObject<Skill> TUNER = TensuraSkills.REGISTRY.register("tuner", () -> new Skill(Skill.SkillType.UNIQUE));
    public static final RegistryObject<UnyieldingSkill> UNYIELDING = TensuraSkills.REGISTRY.register("unyielding", UnyieldingSkill::new);
    public static final RegistryObject<WrathSkill> WRATH = TensuraSkills.REGISTRY.register("wrath", WrathSkill::new);

    private UniqueSkills() {
    }

    /** Loads this class so its entries join the register. */
    static void init() {
    }
}
