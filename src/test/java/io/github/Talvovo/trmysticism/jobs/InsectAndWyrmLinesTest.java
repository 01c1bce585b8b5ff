/*
 * Drives the host's evolution check, RaceHelper.evolveTo, along every insect and wyrm chain, with
 * a fresh player for each chain. A chain is a list of Step records, each holding a target race id
 * and the parts that satisfy its requirement. walk expects the evolution to be refused before each
 * part, and after the last part expects success, the new race, its base health and its intrinsic
 * skills. Parts wrap config suppliers that are read only when the part runs, so run-time config
 * values set the targets. Steps shared by two walks are reused objects, and each walk applies them
 * to its own player.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.menu.RaceSelectionMenu;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.registry.TensuraStats;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.config.MysticismRacesConfig;
import io.github.Talvovo.trmysticism.registry.items.MysticismMaterialItems;
import io.github.Talvovo.trmysticism.registry.items.MysticismMobDropItems;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/**
 * Every insect line (family → line → insectar → saint, or soul insect → divine) and every wyrm line
 * (attuned → lesser → greater wyrm → each branch → its final race) is walked from its first race to its last. For
 * each step the next race's own requirement (EP, boss kills, the configured skill, essences eaten, two skills at a
 * mastery; all from the config) is met part by part through the player's state: the evolution is refused until
 * the last part is met, then reached, with the new race's health and intrinsic skills.
 */
class InsectAndWyrmLinesTest extends HostTest {
    /**
     * walk runs parts in array order and checks for a refusal before each one, so this order is
     * the order in which the requirement gets filled.
     */
    private record Step(String race, Consumer<ServerPlayer>[] parts) {}

    /**
     * Counts walks so that each login name (Walker0, Walker1 and so on) is new within a test
     * instance.
     */
    private int walkers;

    private static MysticismRacesConfig cfg() {
        return MysticismConfig.INSTANCE.racesConfig;
    }

    /**
     * Every race id in this test, start races included, is looked up under the trmysticism
     * namespace.
     */
    private static Race race(String id) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(new ResourceLocation("trmysticism", id));
    }

    @SafeVarargs
    private static Step step(String race, Consumer<ServerPlayer>... parts) {
        return new Step(race, parts);
    }

    /** A new player picks the start race at race selection, then meets each step's parts in turn and evolves. */
    private void walk(String start, Step... steps) {
        // The start race is set through RaceSelectionMenu.setRace rather than evolveTo, so the
        // first step is the first evolution that gets checked.
        ServerPlayer p = login("Walker" + walkers++);
        RaceSelectionMenu.setRace(p, race(start), true, false);
        for (Step step : steps) {
            Race next = race(step.race());
            for (Consumer<ServerPlayer> part : step.parts()) {
                // The evolution must still be refused before every part, which shows no earlier
                // part met the requirement alone. A one-part step therefore checks refusal once,
                // from the bare state.
                assertFalse(RaceHelper.evolveTo(p, next), "too early: " + step.race());
                part.accept(p);
            }
            assertTrue(RaceHelper.evolveTo(p, next), step.race());
            assertEquals(next, TensuraPlayerCapability.getRace(p));
            // Max health must equal the race's base health exactly, as read through
            // m_21051_(f_22276_).m_22115_().
            assertEquals(next.getBaseHealth(), p.m_21051_(Attributes.f_22276_).m_22115_());
            // The new race's intrinsic skills are asked for this player, and each must already be
            // in storage right after the evolution.
            for (TensuraSkill skill : next.getIntrinsicSkills(p))
                assertTrue(SkillAPI.getSkillsFrom(p).getSkill(skill).isPresent(), step.race() + " lacks " + skill);
        }
    }

    /** Base EP (half magicule, half aura) exactly at the configured requirement. */
    private static Consumer<ServerPlayer> ep(Supplier<Double> required) {
        // The supplier is read once for each half. For example, a requirement of 200,000 sets
        // 100,000 base magicule and 100,000 base aura, and only then is updateEP called with true.
        return p -> {
            TensuraPlayerCapability.getFrom(p).ifPresent(cap -> {
                cap.setBaseMagicule(required.get() / 2, p);
                cap.setBaseAura(required.get() / 2, p);
            });
            TensuraEPCapability.updateEP(p, true);
        };
    }

    /** The skill (by its configured id) learned, or already held, at the configured mastery. */
    private static Consumer<ServerPlayer> skill(Supplier<String> id, Supplier<Integer> mastery) {
        return p -> {
            ManasSkill skill = SkillAPI.getSkillRegistry().getValue(new ResourceLocation(id.get()));
            SkillStorage storage = SkillAPI.getSkillsFrom(p);
            // If the skill is already held, that instance is reused and its mastery overwritten;
            // otherwise a default instance is made. Either way, the instance is then passed to
            // learnSkill.
            ManasSkillInstance instance = storage.getSkill(skill).orElseGet(skill::createDefaultInstance);
            // The mastery is read from the supplier when the part runs. It is 0 for a soul
            // insect's skill and a configured value for each wyrm skill.
            instance.setMastery(mastery.get());
            storage.learnSkill(instance);
        };
    }

    /** Boss kills by the player's own hits (the boss tag's members are pack data; Charybdis stands in for one). */
    private Consumer<ServerPlayer> bossKills(Supplier<Integer> count) {
        // Charybdis is added to TensuraStats.BOSSES when the part is built, not when it runs, so
        // it is already there before the walk starts.
        TensuraStats.BOSSES.add(TensuraEntityTypes.CHARYBDIS.get());
        return p -> {
            for (int i = 0; i < count.get(); i++) {
                LivingEntity boss = TensuraEntityTypes.CHARYBDIS.get().m_20615_(p.m_9236_());
                p.m_9236_().m_7967_(boss);
                // Each boss is spawned in the player's level and given Float.MAX_VALUE damage from
                // a source built from p, matching the rule of boss kills by the player's own hits.
                boss.m_6469_(DamageSource.m_19344_(p), Float.MAX_VALUE);
            }
        };
    }

    /** Essences eaten through the item flow. */
    private Consumer<ServerPlayer> eat(Item essence, Supplier<Integer> count) {
        return p -> {
            for (int i = 0; i < count.get(); i++) {
                // A new single essence is put in the main hand for each eat and passed through
                // f_8941_.m_6261_. Then 40 ticks run, so a count of 3 takes 120 ticks.
                p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(essence));
                p.f_8941_.m_6261_(p, p.m_9236_(), p.m_21120_(InteractionHand.MAIN_HAND), InteractionHand.MAIN_HAND);
                server.runTicks(40);
            }
        };
    }

    /** An insect line: from its family through line race and insectar to the saint, and to the soul insect, then divine. */
    private void insectLine(String family, String line, String saint, String soul, Supplier<String> soulSkill, String divine) {
        // toLine, toInsectar and toDivine are built once and used by both walks of the line.
        Step toLine = step(line, ep(cfg().epToSpecializedInsect::get));
        Step toInsectar = step(line + "_insectar", ep(cfg().epToInsectar::get));
        Step toDivine = step(divine, ep(cfg().epToDivineInsect::get));
        // The first walk reaches the saint through EP plus boss kills, with the kill count taken
        // from the host's config rather than this mod's, then goes on to the divine race.
        walk(family, toLine, toInsectar,
                step(saint, ep(cfg().epToInsectSaint::get), bossKills(TensuraConfig.INSTANCE.racesConfig.bossForSaint::get)), toDivine);
        // The second walk branches at the insectar to the soul insect, learning that race's
        // configured skill at mastery 0, and then takes the same divine step.
        walk(family, toLine, toInsectar, step(soul, ep(cfg().epToSoulInsect::get), skill(soulSkill, () -> 0)), toDivine);
    }

    @Test
    void everyInsectLineFromItsFamilyToItsDivineRace() {
        MysticismRacesConfig c = cfg();
        insectLine("beetle", "stag_beetle", "stag_beetle_saint", "fantasy_soul_insect", c.skillForFantasySoulInsect::get, "divine_stag_beetle");
        insectLine("beetle", "drone_beetle", "drone_beetle_saint", "lightning_soul_insect", c.skillForLightningSoulInsect::get, "divine_drone_beetle");
        insectLine("centipede", "blue_centipede", "blue_centipede_saint", "water_soul_insect", c.skillForWaterSoulInsect::get, "divine_blue_centipede");
        insectLine("centipede", "purple_centipede", "purple_centipede_saint", "spatial_soul_insect", c.skillForSpatialSoulInsect::get, "divine_purple_centipede");
        insectLine("centipede", "yellow_centipede", "yellow_centipede_saint", "paralysis_soul_insect", c.skillForParalysisSoulInsect::get, "divine_yellow_centipede");
        insectLine("scorpion", "deathstalker_scorpion", "deathstalker_scorpion_saint", "corrosion_soul_insect", c.skillForCorrosionSoulInsect::get, "divine_deathstalker_scorpion");
        insectLine("scorpion", "king_scorpion", "emperor_scorpion", "poison_soul_insect", c.skillForPoisonSoulInsect::get, "divine_emperor_scorpion");
        insectLine("ant", "hardshell_ant", "hardshell_ant_saint", "earth_soul_insect", c.skillForEarthSoulInsect::get, "divine_hardshell_ant");
        insectLine("ant", "fire_ant", "fire_ant_saint", "flame_soul_insect", c.skillForFlameSoulInsect::get, "divine_fire_ant");
        insectLine("wasp", "army_wasp", "army_wasp_saint", "wind_soul_insect", c.skillForWindSoulInsect::get, "divine_army_wasp");
        insectLine("wasp", "queen_wasp", "empress_wasp", "star_soul_insect", c.skillForStarSoulInsect::get, "divine_empress_wasp");
        insectLine("spider", "black_spider", "black_spider_saint", "silk_soul_insect", c.skillForSilkSoulInsect::get, "divine_black_spider");
        insectLine("spider", "knight_spider", "knight_spider_saint", "steel_soul_insect", c.skillForSteelSoulInsect::get, "divine_knight_spider");
    }

    /** A wyrm's third or fourth tier: its EP share, then its first and second configured skills at their masteries. */
    private static Step wyrm(String race, Supplier<Double> ep, Supplier<String> first, Supplier<Integer> firstMastery,
                             Supplier<String> second, Supplier<Integer> secondMastery) {
        // EP comes first, then the first skill, then the second. walk therefore checks refusal
        // with nothing met, with EP only, and with EP plus the first skill.
        return step(race, ep(ep), skill(first, firstMastery), skill(second, secondMastery));
    }

    @Test
    void everyWyrmLineFromAttunedToItsFinalRace() {
        MysticismRacesConfig c = cfg();
        Item blaze = MysticismMobDropItems.BLAZE_ESSENCE.get();
        Step lesserPyre = step("lesser_pyre_wyrm", eat(blaze, c.blazeEssenceForLesserPyreWyrm::get));
        // The greater step eats only the difference between the two configured counts on top of
        // the lesser step's essences. For example, with 5 and 12 configured, it eats 7 more.
        Step greaterPyre = step("greater_pyre_wyrm", ep(c.epToGreaterPyreWyrm::get),
                eat(blaze, () -> c.blazeEssenceForGreaterPyreWyrm.get() - c.blazeEssenceForLesserPyreWyrm.get()));
        // Both pyre walks share lesserPyre and greaterPyre, then split into salamander then
        // wyvern, or lindwurm then loong.
        walk("attuned_wyrm", lesserPyre, greaterPyre,
                wyrm("scorchtail_salamander", c.epToScorchtailSalamander::get, c.firstSkillforScorchtailSalamander::get,
                        c.firstskillMasteryForScorchtailSalamander::get, c.secondSkillforScorchtailSalamander::get, c.secondskillMasteryForScorchtailSalamander::get),
                wyrm("scorchtalon_wyvern", c.epToScorchtalonWyvern::get, c.firstSkillforScorchtalonWyvern::get,
                        c.firstskillMasteryForScorchtalonWyvern::get, c.secondSkillforScorchtalonWyvern::get, c.secondskillMasteryForScorchtalonWyvern::get));
        walk("attuned_wyrm", lesserPyre, greaterPyre,
                wyrm("sunfire_lindwurm", c.epToSunfireLindwurm::get, c.firstSkillforSunfireLindwurm::get,
                        c.firstskillMasteryForSunfireLindwurm::get, c.secondSkillforSunfireLindwurm::get, c.secondskillMasteryForSunfireLindwurm::get),
                wyrm("sundiety_loong", c.epToSundietyLoong::get, c.firstSkillforSundietyLoong::get,
                        c.firstskillMasteryForSundietyLoong::get, c.secondSkillforSundietyLoong::get, c.secondskillMasteryForSundietyLoong::get));

        Item ice = MysticismMaterialItems.ICE_ESSENCE.get();
        Step lesserGlacier = step("lesser_glacier_wyrm", eat(ice, c.iceEssenceForLesserGlacierWyrm::get));
        // The glacier steps follow the pyre pattern with ice essence: the lesser count first, then
        // the difference to the greater count after the EP part.
        Step greaterGlacier = step("greater_glacier_wyrm", ep(c.epToGreaterGlacierWyrm::get),
                eat(ice, () -> c.iceEssenceForGreaterGlacierWyrm.get() - c.iceEssenceForLesserGlacierWyrm.get()));
        // Both glacier walks share the first two steps, then split into sea serpent then
        // leviathan, or drake then hydra.
        walk("attuned_wyrm", lesserGlacier, greaterGlacier,
                wyrm("frostcoil_sea_serpent", c.epToFrostcoilSeaSerpent::get, c.firstSkillforFrostcoilSeaSerpent::get,
                        c.firstskillMasteryForFrostcoilSeaSerpent::get, c.secondSkillforFrostcoilSeaSerpent::get, c.secondskillMasteryForFrostcoilSeaSerpent::get),
                wyrm("frostwrought_leviathan", c.epToFrostwroughtLeviathan::get, c.firstSkillforFrostwroughtLeviathan::get,
                        c.firstskillMasteryForFrostwroughtLeviathan::get, c.secondSkillforFrostwroughtLeviathan::get, c.secondskillMasteryForFrostwroughtLeviathan::get));
        walk("attuned_wyrm", lesserGlacier, greaterGlacier,
                wyrm("rimefang_drake", c.epToRimefangDrake::get, c.firstSkillforRimefangDrake::get,
                        c.firstskillMasteryForRimefangDrake::get, c.secondSkillforRimefangDrake::get, c.secondskillMasteryForRimefangDrake::get),
                wyrm("rimeblight_hydra", c.epToRimeblightHydra::get, c.firstSkillforRimeblightHydra::get,
                        c.firstskillMasteryForRimeblightHydra::get, c.secondSkillforRimeblightHydra::get, c.secondskillMasteryForRimeblightHydra::get));
    }
}
