// Stand-in for Tensura's ResistanceSkills: the host's resistance and nullification skills as registry objects.
package com.github.manasmods.tensura.registry.skill;

import com.github.manasmods.tensura.ability.skill.resist.DarknessAttackResistance;
import com.github.manasmods.tensura.ability.skill.resist.EarthAttackResistance;
import com.github.manasmods.tensura.ability.skill.resist.FireAttackResistance;
import com.github.manasmods.tensura.ability.skill.resist.LightAttackResistance;
import com.github.manasmods.tensura.ability.skill.resist.ResistSkill;
import com.github.manasmods.tensura.ability.skill.resist.SpatialAttackResistance;
import com.github.manasmods.tensura.ability.skill.resist.WaterAttackResistance;
import com.github.manasmods.tensura.ability.skill.resist.WindAttackResistance;
import net.minecraftforge.registries.RegistryObject;

public final class ResistanceSkills {
    public static final RegistryObject<ResistSkill> ABNORMAL_CONDITION_NULLIFICATION = TensuraSkills.REGISTRY.register("abnormal_condition_nullification", () -> new ResistSkill(ResistSkill.ResistType.NULLIFICATION, "abnormal", () -> null));
    public static final RegistryObject<ResistSkill> ABNORMAL_CONDITION_RESISTANCE = TensuraSkills.REGISTRY.register("abnormal_condition_resistance", () -> new ResistSkill(ResistSkill.ResistType.RESISTANCE, "abnormal", () -> ABNORMAL_CONDITION_NULLIFICATION.get()));
    public static final RegistryObject<ResistSkill> COLD_RESISTANCE = TensuraSkills.REGISTRY.register("cold_resistance", () -> new ResistSkill(ResistSkill.ResistType.RESISTANCE, "freeze", () -> null));
    public static final RegistryObject<ResistSkill> CORROSION_NULLIFICATION = TensuraSkills.REGISTRY.register("corrosion_nullification", () -> new ResistSkill(ResistSkill.ResistType.NULLIFICATION, "corrosion", () -> null));
    public static final RegistryObject<ResistSkill> CORROSION_RESISTANCE = TensuraSkills.REGISTRY.register("corrosion_resistance", () -> new ResistSkill(ResistSkill.ResistType.RESISTANCE, "corrosion", () -> CORROSION_NULLIFICATION.get()));
    public static final RegistryObject<DarknessAttackResistance> DARKNESS_ATTACK_RESISTANCE = TensuraSkills.REGISTRY.register("darkness_attack_resistance", DarknessAttackResistance::new);
    public static final RegistryObject<EarthAttackResistance> EARTH_ATTACK_RESISTANCE = TensuraSkills.REGISTRY.register("earth_attack_resistance", EarthAttackResistance::new);
    public static final RegistryObject<ResistSkill> ELECTRICITY_RESISTANCE = TensuraSkills.REGISTRY.register("electricity_resistance", () -> new ResistSkill(ResistSkill.ResistType.RESISTANCE, "lightning", () -> null));
    public static final RegistryObject<FireAttackResistance> FLAME_ATTACK_RESISTANCE = TensuraSkills.REGISTRY.register("flame_attack_resistance", FireAttackResistance::new);
    public static final RegistryObject<ResistSkill> GRAVITY_ATTACK_RESISTANCE = TensuraSkills.REGISTRY.register("gravity_attack_resistance", () -> new ResistSkill(ResistSkill.ResistType.RESISTANCE, "gravity", () -> null));
    public static final RegistryObject<ResistSkill> HEAT_RESISTANCE = TensuraSkills.REGISTRY.register("heat_resistance", () -> new ResistSkill(ResistSkill.ResistType.RESISTANCE, "heat", () -> null));
    public static final RegistryObject<ResistSkill> HOLY_ATTACK_NULLIFICATION = TensuraSkills.REGISTRY.register("holy_attack_nullification", () -> new ResistSkill(ResistSkill.ResistType.NULLIFICATION, "holy", () -> null));
    public static final RegistryObject<ResistSkill> HOLY_ATTACK_RESISTANCE = TensuraSkills.REGISTRY.register("holy_attack_resistance", () -> new ResistSkill(ResistSkill.ResistType.RESISTANCE, "holy", () -> HOLY_ATTACK_NULLIFICATION.get()));
    public static final RegistryObject<LightAttackResistance> LIGHT_ATTACK_RESISTANCE = TensuraSkills.REGISTRY.register("light_attack_resistance", LightAttackResistance::new);
    public static final RegistryObject<ResistSkill> MAGIC_RESISTANCE = TensuraSkills.REGISTRY.register("magic_resistance", () -> new ResistSkill(ResistSkill.ResistType.RESISTANCE, "magic", () -> null));
    public static final RegistryObject<ResistSkill> PAIN_RESISTANCE = TensuraSkills.REGISTRY.register("pain_resistance", () -> new ResistSkill(ResistSkill.ResistType.RESISTANCE, "pain", () -> null));
    public static final RegistryObject<ResistSkill> PARALYSIS_NULLIFICATION = TensuraSkills.REGISTRY.register("paralysis_nullification", () -> new ResistSkill(ResistSkill.ResistType.NULLIFICATION, "paralysis", () -> null));
    public static final RegistryObject<ResistSkill> PARALYSIS_RESISTANCE = TensuraSkills.REGISTRY.register("paralysis_resistance", () -> new ResistSkill(ResistSkill.ResistType.RESISTANCE, "paralysis", () -> PARALYSIS_NULLIFICATION.get()));
    public static final RegistryObject<ResistSkill> PHYSICAL_ATTACK_RESISTANCE = TensuraSkills.REGISTRY.register("physical_attack_resistance", () -> new ResistSkill(ResistSkill.ResistType.RESISTANCE, source -> !source.m_19387_() && !source.m_19384_(), () -> null));
    public static final RegistryObject<ResistSkill> POISON_NULLIFICATION = TensuraSkills.REGISTRY.register("poison_nullification", () -> new ResistSkill(ResistSkill.ResistType.NULLIFICATION, "poison", () -> null));
    public static final RegistryObject<ResistSkill> POISON_RESISTANCE = TensuraSkills.REGISTRY.register("poison_resistance", () -> new ResistSkill(ResistSkill.ResistType.RESISTANCE, "poison", () -> POISON_NULLIFICATION.get()));
    public static final RegistryObject<SpatialAttackResistance> SPATIAL_ATTACK_RESISTANCE = TensuraSkills.REGISTRY.register("spatial_attack_resistance", SpatialAttackResistance::new);
    public static final RegistryObject<ResistSkill> SPIRITUAL_ATTACK_NULLIFICATION = TensuraSkills.REGISTRY.register("spiritual_attack_nullification", () -> new ResistSkill(ResistSkill.ResistType.NULLIFICATION, "spiritual", () -> null));
    public static final RegistryObject<ResistSkill> SPIRITUAL_ATTACK_RESISTANCE = TensuraSkills.REGISTRY.register("spiritual_attack_resistance", () -> new ResistSkill(ResistSkill.ResistType.RESISTANCE, "spiritual", () -> SPIRITUAL_ATTACK_NULLIFICATION.get()));
    public static final RegistryObject<WaterAttackResistance> WATER_ATTACK_RESISTANCE = TensuraSkills.REGISTRY.register("water_attack_resistance", WaterAttackResistance::new);
    public static final RegistryObject<WindAttackResistance> WIND_ATTACK_RESISTANCE = TensuraSkills.REGISTRY.register("wind_attack_resistance", WindAttackResistance::new);

    private ResistanceSkills() {
    }

    /** Loads this class so its entries join the register. */
    static void init() {
    }
}
