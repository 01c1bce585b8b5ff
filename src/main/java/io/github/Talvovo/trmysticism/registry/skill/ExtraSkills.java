/*
 * Holds handles for eleven extra skills, each queued into MysticismSkills.SKILL_REGISTRY by a
 * static field initializer. Nothing is queued until this class is initialized, which
 * MysticismSkills.register forces through init before it attaches the register to the mod event
 * bus. Each handle resolves to the constructed skill only after the registry event.
 */
package io.github.Talvovo.trmysticism.registry.skill;

import io.github.Talvovo.trmysticism.ability.skill.extra.CryogenicCessationSkill;
import io.github.Talvovo.trmysticism.ability.skill.extra.DarknessDominationSkill;
import io.github.Talvovo.trmysticism.ability.skill.extra.DarknessManipulationSkill;
import io.github.Talvovo.trmysticism.ability.skill.extra.IceDominationSkill;
import io.github.Talvovo.trmysticism.ability.skill.extra.IceManipulationSkill;
import io.github.Talvovo.trmysticism.ability.skill.extra.LightAndHeatDominationSkill;
import io.github.Talvovo.trmysticism.ability.skill.extra.LightDominationSkill;
import io.github.Talvovo.trmysticism.ability.skill.extra.LightManipulationSkill;
import io.github.Talvovo.trmysticism.ability.skill.extra.ManaManipulationSkill;
import io.github.Talvovo.trmysticism.ability.skill.extra.ProfanedProminenceSkill;
import io.github.Talvovo.trmysticism.ability.skill.extra.WaterAndThunderDominationSkill;

import net.minecraftforge.registries.RegistryObject;

public class ExtraSkills {
    /**
     * The path joins the trmysticism namespace, so this yields trmysticism:light_manipulation, and
     * the constructor reference is called once by the register to create the single instance that
     * every lookup of that id returns.
     */
    public static final RegistryObject<LightManipulationSkill> LIGHT_MANIPULATION = MysticismSkills.SKILL_REGISTRY.register("light_manipulation", LightManipulationSkill::new);
    public static final RegistryObject<LightDominationSkill> LIGHT_DOMINATION = MysticismSkills.SKILL_REGISTRY.register("light_domination", LightDominationSkill::new);

    /**
     * Names here share one id space with the intrinsic skills and the other holders feeding
     * SKILL_REGISTRY, and with the magic registers on the same skill registry and namespace, so a
     * repeated name would collide.
     */
    public static final RegistryObject<DarknessManipulationSkill> DARKNESS_MANIPULATION = MysticismSkills.SKILL_REGISTRY.register("darkness_manipulation", DarknessManipulationSkill::new);
    public static final RegistryObject<DarknessDominationSkill> DARKNESS_DOMINATION = MysticismSkills.SKILL_REGISTRY.register("darkness_domination", DarknessDominationSkill::new);

    public static final RegistryObject<IceManipulationSkill> ICE_MANIPULATION = MysticismSkills.SKILL_REGISTRY.register("ice_manipulation", IceManipulationSkill::new);
    public static final RegistryObject<IceDominationSkill> ICE_DOMINATION = MysticismSkills.SKILL_REGISTRY.register("ice_domination", IceDominationSkill::new);

    public static final RegistryObject<ProfanedProminenceSkill> PROFANED_PROMINENCE = MysticismSkills.SKILL_REGISTRY.register("profaned_prominence", ProfanedProminenceSkill::new);
    public static final RegistryObject<CryogenicCessationSkill> CRYOGENIC_CESSATION = MysticismSkills.SKILL_REGISTRY.register("cryogenic_cessation", CryogenicCessationSkill::new);

    /**
     * Calling get on any of these handles before the registry event has filled it fails, so such
     * reads belong in code that runs after registration.
     */
    public static final RegistryObject<LightAndHeatDominationSkill> LIGHT_AND_HEAT_DOMINATION = MysticismSkills.SKILL_REGISTRY.register("light_and_heat_domination", LightAndHeatDominationSkill::new);
    public static final RegistryObject<WaterAndThunderDominationSkill> WATER_AND_THUNDER_DOMINATION = MysticismSkills.SKILL_REGISTRY.register("water_and_thunder_domination", WaterAndThunderDominationSkill::new);

    public static final RegistryObject<ManaManipulationSkill> MANA_MANIPULATION = MysticismSkills.SKILL_REGISTRY.register("mana_manipulation", ManaManipulationSkill::new);

    /**
     * Calling this empty method triggers class initialization under Java's rules, which runs every
     * register call above; without it, no entry here would be queued before SKILL_REGISTRY is
     * attached.
     */
    public static void init(){

    }
}
