/*
 * Declares the ultimate-tier skills as static handles in the shared SKILL_REGISTRY owned by
 * MysticismSkills, with one register call per skill pairing a lowercase id with a constructor
 * reference. Each call gives the registry a supplier rather than a built skill, and keeps the
 * returned RegistryObject so other code can reach the instance later through get(). Every call
 * runs once, in the order written, when the class is initialized, and the empty init() method
 * exists to force that initialization.
 */
package io.github.Talvovo.trmysticism.registry.skill;

import io.github.Talvovo.trmysticism.ability.skill.ultimate.AdephagaSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.AmaterasuSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.AmeNoUzumeSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.AntaeusSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.AntevortaSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.AntithesisSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.ApolloSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.AsmodeusSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.BeelzebubSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.BelphegorSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.BushyastaSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.DionysusSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.GalileoSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.GilgameshSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.HadesSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.HeraclesSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.IgnisSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.InvictusSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.LavernaSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.MephistoSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.OizysSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.PernidaSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.SandalphonSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.SarielSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.SatanaelSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.SephirotSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.SusanooSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.TakemikazuchiSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.TsukuyomiSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.UrielSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.VicielSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.XezbethSkill;

import net.minecraftforge.registries.RegistryObject;

import static io.github.Talvovo.trmysticism.registry.skill.MysticismSkills.SKILL_REGISTRY;

/**
 * Every member is static and the class keeps no other state, so it acts only as a namespace for
 * the handles and as the trigger that runs their register calls.
 */
public class UltimateSkills {
    // Ultimate

    public static final RegistryObject<AdephagaSkill> ADEPHAGA =
            SKILL_REGISTRY.register("adephaga", AdephagaSkill::new);

    /**
     * The type argument names the same class as the constructor reference, so AMATERASU.get()
     * yields an AmaterasuSkill with no cast; every field below keeps this pairing.
     */
    public static final RegistryObject<AmaterasuSkill> AMATERASU =
            SKILL_REGISTRY.register("amaterasu", AmaterasuSkill::new);

    /**
     * The string becomes the path of the entry's id in SKILL_REGISTRY, so it must stay lowercase
     * to be a valid Minecraft resource path and must differ from every other name registered
     * there, including those in UniqueSkills, which uses the same registry.
     */
    public static final RegistryObject<AntaeusSkill> ANTAEUS =
            SKILL_REGISTRY.register("antaeus", AntaeusSkill::new);

    public static final RegistryObject<AntevortaSkill> ANTEVORTA =
            SKILL_REGISTRY.register("antevorta", AntevortaSkill::new);

    public static final RegistryObject<ApolloSkill> APOLLO =
            SKILL_REGISTRY.register("apollo", ApolloSkill::new);

    /**
     * The order here is not alphabetical (SATANAEL comes after APOLLO); static initializers, and
     * so these register calls, run in exactly the textual order of the fields.
     */
    public static final RegistryObject<SatanaelSkill> SATANAEL =
            SKILL_REGISTRY.register("satanael", SatanaelSkill::new);

    public static final RegistryObject<DionysusSkill> DIONYSUS =
            SKILL_REGISTRY.register("dionysus", DionysusSkill::new);

    public static final RegistryObject<GalileoSkill> GALILEO =
            SKILL_REGISTRY.register("galileo", GalileoSkill::new);

    public static final RegistryObject<TakemikazuchiSkill> TAKEMIKAZUCHI =
            SKILL_REGISTRY.register("takemikazuchi", TakemikazuchiSkill::new);

    public static final RegistryObject<SusanooSkill> SUSANOO =
            SKILL_REGISTRY.register("susanoo", SusanooSkill::new);

    public static final RegistryObject<SephirotSkill> SEPHIROT =
            SKILL_REGISTRY.register("sephirot", SephirotSkill::new);

    /**
     * This line only hands over TsukuyomiSkill::new; the constructor is not run here, so an error
     * inside it shows up when the registry creates its entries, not when this class loads.
     */
    public static final RegistryObject<TsukuyomiSkill> TSUKUYOMI =
            SKILL_REGISTRY.register("tsukuyomi", TsukuyomiSkill::new);

    public static final RegistryObject<IgnisSkill> IGNIS =
            SKILL_REGISTRY.register("ignis", IgnisSkill::new);

    public static final RegistryObject<MephistoSkill> MEPHISTO =
            SKILL_REGISTRY.register("mephisto", MephistoSkill::new);

    public static final RegistryObject<SarielSkill> SARIEL =
            SKILL_REGISTRY.register("sariel", SarielSkill::new);

    /**
     * Other code should keep and pass around the HADES handle rather than the result of get(),
     * because the handle exists as soon as the class loads while the skill instance does not.
     */
    public static final RegistryObject<HadesSkill> HADES =
            SKILL_REGISTRY.register("hades", HadesSkill::new);

    public static final RegistryObject<LavernaSkill> LAVERNA =
            SKILL_REGISTRY.register("laverna", LavernaSkill::new);

    public static final RegistryObject<OizysSkill> OIZYS =
            SKILL_REGISTRY.register("oizys", OizysSkill::new);

    public static final RegistryObject<BeelzebubSkill> BEELZEBUB =
            SKILL_REGISTRY.register("beelzebub", BeelzebubSkill::new);

    public static final RegistryObject<BushyastaSkill> BUSHYASTA =
            SKILL_REGISTRY.register("bushyasta", BushyastaSkill::new);

    public static final RegistryObject<UrielSkill> URIEL =
            SKILL_REGISTRY.register("uriel", UrielSkill::new);

    public static final RegistryObject<SandalphonSkill> SANDALPHON =
            SKILL_REGISTRY.register("sandalphon", SandalphonSkill::new);

    public static final RegistryObject<XezbethSkill> XEZBETH =
            SKILL_REGISTRY.register("xezbeth", XezbethSkill::new);

    public static final RegistryObject<VicielSkill> VICIEL =
            SKILL_REGISTRY.register("viciel", VicielSkill::new);

    /**
     * Renaming the constant ANTITHESIS changes only Java references; renaming the string
     * "antithesis" changes the id itself, so anything already keyed by that id would no longer
     * match.
     */
    public static final RegistryObject<AntithesisSkill> ANTITHESIS =
            SKILL_REGISTRY.register("antithesis", AntithesisSkill::new);

    public static final RegistryObject<AsmodeusSkill> ASMODEUS =
            SKILL_REGISTRY.register("asmodeus", AsmodeusSkill::new);

    public static final RegistryObject<PernidaSkill> PERNIDA =
            SKILL_REGISTRY.register("pernida", PernidaSkill::new);

    public static final RegistryObject<HeraclesSkill> HERACLES =
            SKILL_REGISTRY.register("heracles", HeraclesSkill::new);

    public static final RegistryObject<BelphegorSkill> BELPHEGOR =
            SKILL_REGISTRY.register("belphegor", BelphegorSkill::new);

    public static final RegistryObject<InvictusSkill> INVICTUS =
            SKILL_REGISTRY.register("invictus", InvictusSkill::new);

    /**
     * Here the field name is shorter than the id: the skill is registered as
     * "ame_no_uzume_no_mikoto", so lookups by id must use that full string, not a lowercased form
     * of the constant name.
     */
    public static final RegistryObject<AmeNoUzumeSkill> AME_NO_UZUME =
            SKILL_REGISTRY.register("ame_no_uzume_no_mikoto", AmeNoUzumeSkill::new);

    /**
     * A new ultimate skill goes in as another field like this one; placing it anywhere in the
     * class is enough, since every static field initializer runs when init() is first called.
     */
    public static final RegistryObject<GilgameshSkill> GILGAMESH =
            SKILL_REGISTRY.register("gilgamesh", GilgameshSkill::new);

    /**
     * The empty body is deliberate: calling a static method initializes the class, which runs all
     * the register calls above; without this call or another access to a field, none of these
     * skills would be registered.
     */
    public static void init(){}
}
