// Stand-in for Tensura's ExtraSkills: the host's extra skills as registry objects.
package com.github.manasmods.tensura.registry.skill;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import net.minecraft.world.entity.LivingEntity;

import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.extra.FlameDominationSkill;
import com.github.manasmods.tensura.ability.skill.extra.FlameManipulationSkill;
import com.github.manasmods.tensura.ability.skill.extra.GodwolfSenseSkill;
import com.github.manasmods.tensura.ability.skill.extra.GravityDominationSkill;
import com.github.manasmods.tensura.ability.skill.extra.GravityManipulationSkill;
import com.github.manasmods.tensura.ability.skill.extra.LightningDominationSkill;
import com.github.manasmods.tensura.ability.skill.extra.LightningManipulationSkill;
import com.github.manasmods.tensura.ability.skill.extra.MagicJammingSkill;
import com.github.manasmods.tensura.ability.skill.extra.MolecularManipulationSkill;
import com.github.manasmods.tensura.ability.skill.extra.SpatialDominationSkill;
import com.github.manasmods.tensura.ability.skill.extra.SpatialManipulationSkill;
import com.github.manasmods.tensura.ability.skill.extra.WaterDominationSkill;
import com.github.manasmods.tensura.ability.skill.extra.WaterManipulationSkill;
import net.minecraftforge.registries.RegistryObject;

public final class ExtraSkills {
    public static final RegistryObject<Skill> BLACK_LIGHTNING = TensuraSkills.REGISTRY.register("black_lightning", () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistryObject<Skill> BODY_DOUBLE = TensuraSkills.REGISTRY.register("body_double", () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistryObject<Skill> EARTH_DOMINATION = TensuraSkills.REGISTRY.register("earth_domination", () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistryObject<Skill> EARTH_MANIPULATION = TensuraSkills.REGISTRY.register("earth_manipulation", () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistryObject<FlameDominationSkill> FLAME_DOMINATION = TensuraSkills.REGISTRY.register("flame_domination", FlameDominationSkill::new);
    public static final RegistryObject<FlameManipulationSkill> FLAME_MANIPULATION = TensuraSkills.REGISTRY.register("flame_manipulation", FlameManipulationSkill::new);
    public static final RegistryObject<GodwolfSenseSkill> GODWOLF_SENSE = TensuraSkills.REGISTRY.register("godwolf_sense", GodwolfSenseSkill::new);
    public static final RegistryObject<GravityDominationSkill> GRAVITY_DOMINATION = TensuraSkills.REGISTRY.register("gravity_domination", GravityDominationSkill::new);
    public static final RegistryObject<GravityManipulationSkill> GRAVITY_MANIPULATION = TensuraSkills.REGISTRY.register("gravity_manipulation", GravityManipulationSkill::new);
    public static final RegistryObject<Skill> INFINITE_REGENERATION = TensuraSkills.REGISTRY.register("infinite_regeneration", () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistryObject<LightningDominationSkill> LIGHTNING_DOMINATION = TensuraSkills.REGISTRY.register("lightning_domination", LightningDominationSkill::new);
    public static final RegistryObject<LightningManipulationSkill> LIGHTNING_MANIPULATION = TensuraSkills.REGISTRY.register("lightning_manipulation", LightningManipulationSkill::new);
    public static final RegistryObject<Skill> MAGIC_AURA = TensuraSkills.REGISTRY.register("magic_aura", () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistryObject<Skill> MAGIC_DARKNESS_TRANSFORM = TensuraSkills.REGISTRY.register("magic_darkness_transform", () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistryObject<Skill> MAGIC_EARTH_TRANSFORM = TensuraSkills.REGISTRY.register("magic_earth_transform", () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistryObject<Skill> MAGIC_FLAME_TRANSFORM = TensuraSkills.REGISTRY.register("magic_flame_transform", () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistryObject<MagicJammingSkill> MAGIC_JAMMING = TensuraSkills.REGISTRY.register("magic_jamming", MagicJammingSkill::new);
    public static final RegistryObject<Skill> MAGIC_LIGHT_TRANSFORM = TensuraSkills.REGISTRY.register("magic_light_transform", () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistryObject<Skill> MAGIC_SPACE_TRANSFORM = TensuraSkills.REGISTRY.register("magic_space_transform", () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistryObject<Skill> MAGIC_WATER_TRANSFORM = TensuraSkills.REGISTRY.register("magic_water_transform", () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistryObject<Skill> MAGIC_WIND_TRANSFORM = TensuraSkills.REGISTRY.register("magic_wind_transform", () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistryObject<MolecularManipulationSkill> MOLECULAR_MANIPULATION = TensuraSkills.REGISTRY.register("molecular_manipulation", MolecularManipulationSkill::new);
    public static final RegistryObject<Skill> MULTILAYER_BARRIER = TensuraSkills.REGISTRY.register("multilayer_barrier", () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistryObject<Skill> SENSE_SOUNDWAVE = TensuraSkills.REGISTRY.register("sense_soundwave", () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistryObject<Skill> SHADOW_MOTION = TensuraSkills.REGISTRY.register("shadow_motion", () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistryObject<Skill> SOUND_DOMINATION = TensuraSkills.REGISTRY.register("sound_domination", ExtraSkills::toggledSkill);
    public static final RegistryObject<Skill> SOUND_MANIPULATION = TensuraSkills.REGISTRY.register("sound_manipulation", ExtraSkills::toggledSkill);
    public static final RegistryObject<SpatialDominationSkill> SPATIAL_DOMINATION = TensuraSkills.REGISTRY.register("spatial_domination", SpatialDominationSkill::new);
    public static final RegistryObject<SpatialManipulationSkill> SPATIAL_MANIPULATION = TensuraSkills.REGISTRY.register("spatial_manipulation", SpatialManipulationSkill::new);
    public static final RegistryObject<Skill> STEEL_STRENGTH = TensuraSkills.REGISTRY.register("steel_strength", () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistryObject<Skill> ULTRASPEED_REGENERATION = TensuraSkills.REGISTRY.register("ultraspeed_regeneration", () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistryObject<Skill> ULTRA_INSTINCT = TensuraSkills.REGISTRY.register("ultra_instinct", () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistryObject<Skill> UNIVERSAL_PERCEPTION = TensuraSkills.REGISTRY.register("universal_perception", () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistryObject<WaterDominationSkill> WATER_DOMINATION = TensuraSkills.REGISTRY.register("water_domination", WaterDominationSkill::new);
    public static final RegistryObject<WaterManipulationSkill> WATER_MANIPULATION = TensuraSkills.REGISTRY.register("water_manipulation", WaterManipulationSkill::new);
    public static final RegistryObject<Skill> WIND_DOMINATION = TensuraSkills.REGISTRY.register("wind_domination", () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistryObject<Skill> WIND_MANIPULATION = TensuraSkills.REGISTRY.register("wind_manipulation", () -> new Skill(Skill.SkillType.EXTRA));

    private ExtraSkills() {
    }

    /** Loads this class so its entries join the register. */
    static void init() {
    }

    /** A skill the owner switches on and off with the toggle key (the sound skills). */
    private static Skill toggledSkill() {
        return new Skill(Skill.SkillType.EXTRA) {
            @Override
            public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
                return instance.getMastery() >= 0;
            }
        };
    }
}
