/*
 * Holds handles for seventeen intrinsic skills, each queued into MysticismSkills.SKILL_REGISTRY by
 * a static field initializer. Nothing is queued until the class is initialized, which
 * MysticismSkills.register forces through init before it attaches the register to the mod event
 * bus. The fields are RegistryObject handles, and the skills themselves are constructed by the
 * register during the registry event.
 */
package io.github.Talvovo.trmysticism.registry.skill;

import io.github.Talvovo.trmysticism.ability.skill.intrinsic.BurrowSkill;
import io.github.Talvovo.trmysticism.ability.skill.intrinsic.CommandUndeadSkill;
import io.github.Talvovo.trmysticism.ability.skill.intrinsic.ContractSkill;
import io.github.Talvovo.trmysticism.ability.skill.intrinsic.CorrosionTransformSkill;
import io.github.Talvovo.trmysticism.ability.skill.intrinsic.CorruptionSkill;
import io.github.Talvovo.trmysticism.ability.skill.intrinsic.DischargeSkill;
import io.github.Talvovo.trmysticism.ability.skill.intrinsic.DissonanceSkill;
import io.github.Talvovo.trmysticism.ability.skill.intrinsic.ExoskeletonSkill;
import io.github.Talvovo.trmysticism.ability.skill.intrinsic.HellGateSkill;
import io.github.Talvovo.trmysticism.ability.skill.intrinsic.HellHallSkill;
import io.github.Talvovo.trmysticism.ability.skill.intrinsic.LethalPoisonSkill;
import io.github.Talvovo.trmysticism.ability.skill.intrinsic.LightningModeSkill;
import io.github.Talvovo.trmysticism.ability.skill.intrinsic.MagisteelBodySkill;
import io.github.Talvovo.trmysticism.ability.skill.intrinsic.ParalysisTransform;
import io.github.Talvovo.trmysticism.ability.skill.intrinsic.PoisonTransform;
import io.github.Talvovo.trmysticism.ability.skill.intrinsic.SparkSkill;
import io.github.Talvovo.trmysticism.ability.skill.intrinsic.SummonWaspSkill;

import net.minecraftforge.registries.RegistryObject;

public class IntrinsicSkills {
    /**
     * Each call pairs a path with a constructor reference. The path becomes the id under the
     * trmysticism namespace, so "corruption" yields trmysticism:corruption, and the constructor
     * runs once to build the instance that every lookup of that id shares.
     */
    public static final RegistryObject<CorruptionSkill> CORRUPTION = MysticismSkills.SKILL_REGISTRY.register("corruption", CorruptionSkill::new);
    public static final RegistryObject<ExoskeletonSkill> EXOSKELETON = MysticismSkills.SKILL_REGISTRY.register("exoskeleton", ExoskeletonSkill::new);
    public static final RegistryObject<CommandUndeadSkill> COMMAND_UNDEAD = MysticismSkills.SKILL_REGISTRY.register("command_undead", CommandUndeadSkill::new);
    public static final RegistryObject<HellHallSkill> HELL_HALL = MysticismSkills.SKILL_REGISTRY.register("hell_hall", HellHallSkill::new);
    public static final RegistryObject<LightningModeSkill> LIGHTNING_MODE = MysticismSkills.SKILL_REGISTRY.register("lightning_mode", LightningModeSkill::new);
/**
 * The registry name is what identifies the skill, not the class name, so "paralysis_transform"
 * stays the id whatever the class is called.
 */
public static final RegistryObject<ParalysisTransform> PARALYSIS_TRANSFORM = MysticismSkills.SKILL_REGISTRY.register("paralysis_transform", ParalysisTransform::new);
    public static final RegistryObject<CorrosionTransformSkill> CORROSION_TRANSFORM = MysticismSkills.SKILL_REGISTRY.register("corrosion_transform", CorrosionTransformSkill::new);
    public static final RegistryObject<PoisonTransform> POISON_TRANSFORM = MysticismSkills.SKILL_REGISTRY.register("poison_transform", PoisonTransform::new);
    public static final RegistryObject<SummonWaspSkill> SUMMON_WASP = MysticismSkills.SKILL_REGISTRY.register("summon_wasp", SummonWaspSkill::new);
    public static final RegistryObject<SparkSkill> SPARK = MysticismSkills.SKILL_REGISTRY.register("spark", SparkSkill::new);
    /**
     * These ids sit in one space with the extra skills, the other holders on SKILL_REGISTRY, and
     * the magic registers that use the same skill registry and namespace, so any repeated path
     * would collide.
     */
    public static final RegistryObject<ContractSkill> CONTRACT = MysticismSkills.SKILL_REGISTRY.register("contract", ContractSkill::new);
    public static final RegistryObject<HellGateSkill> HELL_GATE = MysticismSkills.SKILL_REGISTRY.register("hell_gate", HellGateSkill::new);
    /**
     * Reading a handle with get before the registry event has filled it fails, so callers must
     * wait until registration is done, for example by reading it during gameplay rather than in
     * static setup.
     */
    public static final RegistryObject<BurrowSkill> BURROW = MysticismSkills.SKILL_REGISTRY.register("burrow", BurrowSkill::new);
    public static final RegistryObject<DischargeSkill> DISCHARGE = MysticismSkills.SKILL_REGISTRY.register("discharge", DischargeSkill::new);
    public static final RegistryObject<DissonanceSkill> DISSONANCE = MysticismSkills.SKILL_REGISTRY.register("dissonance", DissonanceSkill::new);
    public static final RegistryObject<MagisteelBodySkill> MAGISTEEL_BODY = MysticismSkills.SKILL_REGISTRY.register("magisteel_body", MagisteelBodySkill::new);
    public static final RegistryObject<LethalPoisonSkill> LETHAL_POISON = MysticismSkills.SKILL_REGISTRY.register("lethal_poison", LethalPoisonSkill::new);

    /**
     * The empty body exists only to be called: the call initializes the class, which runs all
     * seventeen register calls above before the register reaches the bus.
     */
    public static void init(){

    }
}
