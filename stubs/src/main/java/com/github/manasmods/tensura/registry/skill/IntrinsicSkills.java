// Stand-in for Tensura's IntrinsicSkills: the host's intrinsic skills as registry objects.
package com.github.manasmods.tensura.registry.skill;

import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.intrinsic.DragonSkinSkill;
import com.github.manasmods.tensura.ability.skill.intrinsic.PossessionSkill;
import net.minecraftforge.registries.RegistryObject;

public final class IntrinsicSkills {
    public static final RegistryObject<Skill> BEAST_TRANSFORMATION = TensuraSkills.REGISTRY.register("beast_transformation", () -> new Skill(Skill.SkillType.INTRINSIC));
    public static final RegistryObject<Skill> BODY_ARMOR = TensuraSkills.REGISTRY.register("body_armor", () -> new Skill(Skill.SkillType.INTRINSIC));
    public static final RegistryObject<Skill> DARKNESS_TRANSFORM = TensuraSkills.REGISTRY.register("darkness_transform", () -> new Skill(Skill.SkillType.INTRINSIC));
    public static final RegistryObject<Skill> DIVINE_KI_RELEASE = TensuraSkills.REGISTRY.register("divine_ki_release", () -> new Skill(Skill.SkillType.INTRINSIC));
    public static final RegistryObject<Skill> DRAGON_EAR = TensuraSkills.REGISTRY.register("dragon_ear", () -> new Skill(Skill.SkillType.INTRINSIC));
    public static final RegistryObject<Skill> DRAGON_EYE = TensuraSkills.REGISTRY.register("dragon_eye", () -> new Skill(Skill.SkillType.INTRINSIC));
    public static final RegistryObject<Skill> DRAGON_MODE = TensuraSkills.REGISTRY.register("dragon_mode", () -> new Skill(Skill.SkillType.INTRINSIC));
    public static final RegistryObject<DragonSkinSkill> DRAGON_SKIN = TensuraSkills.REGISTRY.register("dragon_skin", DragonSkinSkill::new);
    public static final RegistryObject<Skill> EARTH_TRANSFORM = TensuraSkills.REGISTRY.register("earth_transform", () -> new Skill(Skill.SkillType.INTRINSIC));
    public static final RegistryObject<Skill> FLAME_BREATH = TensuraSkills.REGISTRY.register("flame_breath", () -> new Skill(Skill.SkillType.INTRINSIC));
    public static final RegistryObject<Skill> FLAME_TRANSFORM = TensuraSkills.REGISTRY.register("flame_transform", () -> new Skill(Skill.SkillType.INTRINSIC));
    public static final RegistryObject<Skill> LIGHT_TRANSFORM = TensuraSkills.REGISTRY.register("light_transform", () -> new Skill(Skill.SkillType.INTRINSIC));
    public static final RegistryObject<Skill> PARALYSING_BREATH = TensuraSkills.REGISTRY.register("paralysing_breath", () -> new Skill(Skill.SkillType.INTRINSIC));
    public static final RegistryObject<Skill> POISONOUS_BREATH = TensuraSkills.REGISTRY.register("poisonous_breath", () -> new Skill(Skill.SkillType.INTRINSIC));
    public static final RegistryObject<PossessionSkill> POSSESSION = TensuraSkills.REGISTRY.register("possession", PossessionSkill::new);
    public static final RegistryObject<Skill> SPACE_TRANSFORM = TensuraSkills.REGISTRY.register("space_transform", () -> new Skill(Skill.SkillType.INTRINSIC));
    public static final RegistryObject<Skill> ULTRASONIC_WAVES = TensuraSkills.REGISTRY.register("ultrasonic_waves", () -> new Skill(Skill.SkillType.INTRINSIC));
    public static final RegistryObject<Skill> WATER_TRANSFORM = TensuraSkills.REGISTRY.register("water_transform", () -> new Skill(Skill.SkillType.INTRINSIC));
    public static final RegistryObject<Skill> WIND_TRANSFORM = TensuraSkills.REGISTRY.register("wind_transform", () -> new Skill(Skill.SkillType.INTRINSIC));

    private IntrinsicSkills() {
    }

    /** Loads this class so its entries join the register. */
    static void init() {
    }
}
