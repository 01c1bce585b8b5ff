/*
 * Declares the unique-tier skills in the same way as the ultimate tier, as static RegistryObject
 * handles created by register calls on the SKILL_REGISTRY shared through MysticismSkills. Each
 * entry pairs a lowercase id with a constructor reference that the registry keeps as a supplier,
 * so no skill is built when this class loads. The calls run in source order as soon as init()
 * first initializes the class.
 */
package io.github.Talvovo.trmysticism.registry.skill;

import io.github.Talvovo.trmysticism.ability.skill.unique.CaptivatorSkill;
import io.github.Talvovo.trmysticism.ability.skill.unique.CompulsorSkill;
import io.github.Talvovo.trmysticism.ability.skill.unique.ConstantSkill;
import io.github.Talvovo.trmysticism.ability.skill.unique.CrasherSkill;
import io.github.Talvovo.trmysticism.ability.skill.unique.CultivatorSkill;
import io.github.Talvovo.trmysticism.ability.skill.unique.DreamerSkill;
import io.github.Talvovo.trmysticism.ability.skill.unique.EngineerSkill;
import io.github.Talvovo.trmysticism.ability.skill.unique.GardenerSkill;
import io.github.Talvovo.trmysticism.ability.skill.unique.GatekeeperSkill;
import io.github.Talvovo.trmysticism.ability.skill.unique.HiddenRulerSkill;
import io.github.Talvovo.trmysticism.ability.skill.unique.InverseSkill;
import io.github.Talvovo.trmysticism.ability.skill.unique.MelancholySkill;
import io.github.Talvovo.trmysticism.ability.skill.unique.PlundererSkill;
import io.github.Talvovo.trmysticism.ability.skill.unique.RepeaterSkill;
import io.github.Talvovo.trmysticism.ability.skill.unique.SpiritualistSkill;
import io.github.Talvovo.trmysticism.ability.skill.unique.StagnatorSkill;
import io.github.Talvovo.trmysticism.ability.skill.unique.TheBalanceSkill;
import io.github.Talvovo.trmysticism.ability.skill.unique.VainglorySkill;
import io.github.Talvovo.trmysticism.ability.skill.unique.VictoriousHarbingerSkill;

import net.minecraftforge.registries.RegistryObject;

import static io.github.Talvovo.trmysticism.registry.skill.MysticismSkills.SKILL_REGISTRY;

/**
 * Holds only static handles and the init() trigger, with no instance state of its own.
 */
public class UniqueSkills {
    // Unique

    public static final RegistryObject<PlundererSkill> PLUNDERER =
            SKILL_REGISTRY.register("plunderer", PlundererSkill::new);

    /**
     * The id string and the type argument together define each entry: get() on VAINGLORY returns a
     * VainglorySkill, and "vainglory" is its path in the shared registry.
     */
    public static final RegistryObject<VainglorySkill> VAINGLORY =
            SKILL_REGISTRY.register("vainglory", VainglorySkill::new);

    public static final RegistryObject<CrasherSkill> CRASHER =
            SKILL_REGISTRY.register("crasher", CrasherSkill::new);

    public static final RegistryObject<DreamerSkill> DREAMER =
            SKILL_REGISTRY.register("dreamer", DreamerSkill::new);

    public static final RegistryObject<MelancholySkill> MELANCHOLY =
            SKILL_REGISTRY.register("melancholy", MelancholySkill::new);

    /**
     * Ids made of several words use underscores, as "hidden_ruler" does here, because uppercase
     * letters and spaces are not allowed in Minecraft resource paths.
     */
    public static final RegistryObject<HiddenRulerSkill> HIDDEN_RULER =
            SKILL_REGISTRY.register("hidden_ruler", HiddenRulerSkill::new);

    public static final RegistryObject<StagnatorSkill> STAGNATOR =
            SKILL_REGISTRY.register("stagnator", StagnatorSkill::new);

    public static final RegistryObject<CompulsorSkill> COMPULSOR =
            SKILL_REGISTRY.register("compulsor", CompulsorSkill::new);

    public static final RegistryObject<SpiritualistSkill> SPIRITUALIST =
            SKILL_REGISTRY.register("spiritualist", SpiritualistSkill::new);

    public static final RegistryObject<CultivatorSkill> CULTIVATOR =
            SKILL_REGISTRY.register("cultivator", CultivatorSkill::new);

    public static final RegistryObject<InverseSkill> INVERSE =
            SKILL_REGISTRY.register("inverse", InverseSkill::new);

    /**
     * Every id in this class must also differ from each id in UltimateSkills, because both classes
     * register into the same SKILL_REGISTRY.
     */
    public static final RegistryObject<VictoriousHarbingerSkill> VICTORIOUS_HARBINGER =
            SKILL_REGISTRY.register("victorious_harbinger", VictoriousHarbingerSkill::new);

    public static final RegistryObject<ConstantSkill> CONSTANT =
            SKILL_REGISTRY.register("constant", ConstantSkill::new);

    public static final RegistryObject<CaptivatorSkill> CAPTIVATOR =
            SKILL_REGISTRY.register("captivator", CaptivatorSkill::new);

    /**
     * The constant THE_BALANCE and the id "the_balance" both keep the leading article, so code
     * searching by either form needs the full name.
     */
    public static final RegistryObject<TheBalanceSkill> THE_BALANCE =
            SKILL_REGISTRY.register("the_balance", TheBalanceSkill::new);

    public static final RegistryObject<RepeaterSkill> REPEATER =
            SKILL_REGISTRY.register("repeater", RepeaterSkill::new);

    public static final RegistryObject<GardenerSkill> GARDENER =
            SKILL_REGISTRY.register("gardener", GardenerSkill::new);

    public static final RegistryObject<EngineerSkill> ENGINEER =
            SKILL_REGISTRY.register("engineer", EngineerSkill::new);

    /**
     * A new unique skill is added as one more field like this, with a type argument that matches
     * its constructor reference.
     */
    public static final RegistryObject<GatekeeperSkill> GATEKEEPER =
            SKILL_REGISTRY.register("gatekeeper", GatekeeperSkill::new);

    /**
     * Calling this empty method forces class initialization and with it every register call above;
     * it must run before SKILL_REGISTRY hands out its entries, or these skills will be missing.
     */
    public static void init(){}
}
