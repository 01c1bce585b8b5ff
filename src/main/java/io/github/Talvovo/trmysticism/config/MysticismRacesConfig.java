/*
 * Defines the tunable numbers and skill ids that gate race evolutions, using Forge's config spec.
 * The constructor takes a ForgeConfigSpec.Builder and, in one pass, registers every entry under
 * three categories: evolutionEPRequirements, evolutionSkillRequirements and Dragonoid. It stores
 * the handle returned for each entry in a public final field. Those handles hold no number or
 * string of their own; other code reads the current setting through them once the built spec has
 * been loaded from its file. The order of the push, define and pop calls fixes both each key's
 * path and the layout of the generated file, so an entry belongs to whichever category was last
 * pushed and not yet popped.
 */
package io.github.Talvovo.trmysticism.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Holds only handles, not copies of values, so a value changed in the loaded file is read through
 * the same field by calling get() on it; nothing here caches numbers. All fields are public final,
 * so Java requires the constructor to assign each one exactly once, and adding a field without a
 * matching define call in the constructor will not compile.
 */
public class MysticismRacesConfig {
    // Soul Eater Evolution Requirements
    public final ForgeConfigSpec.DoubleValue epToSoulShrieker;
    /**
     * Soul Eater thresholds, all doubles in EP units. Their constructor defaults climb from 4000
     * to 50000, 400000 and 2000000, and each accepts any value from 0.0 to 1,000,000,000.0
     * inclusive.
     */
    public final ForgeConfigSpec.DoubleValue epToWarden;
    public final ForgeConfigSpec.DoubleValue epToSoulAberration;
    public final ForgeConfigSpec.DoubleValue epToReaperAberration;

    // Living Ore Evolution Requirements
    //Molten Perforator
    public final ForgeConfigSpec.DoubleValue epToMoltenPerforator;
    /**
     * Unlike the Pyre Wyrm and Glacier Wyrm essence counts further down, which are IntValue, this
     * is a DoubleValue, so readers get a Double. Its description in the constructor calls it a
     * multiplier for ore eaten whose percentage gain caps at 50; the default is 20.0.
     */
    public final ForgeConfigSpec.DoubleValue blazeEssenceForMoltenPerforator;
    public final ForgeConfigSpec.DoubleValue epToMagmaWorm;
    public final ForgeConfigSpec.DoubleValue epToEnflamedAberration;
    public final ForgeConfigSpec.DoubleValue epToViolenceDeity;
    //Storm Melter
    public final ForgeConfigSpec.DoubleValue epToChargedPerforator;
    /**
     * A whole-number count, not an EP amount, so it is an IntValue. The constructor gives it a
     * default of 5 and an allowed range of 0 to 10000.
     */
    public final ForgeConfigSpec.IntValue lightningStrikesForChargedPerforator;
    /**
     * The Storm Melter chain mirrors the Molten Perforator chain step for step, with defaults
     * 3000, 100000, 400000 and 2000000 EP in both.
     */
    public final ForgeConfigSpec.DoubleValue epToOverloadingWorm;
    public final ForgeConfigSpec.DoubleValue epToLightningAberration;
    public final ForgeConfigSpec.DoubleValue epToDissonanceDeity;
    

    // Monster Family Evolution Requirements
    public final ForgeConfigSpec.DoubleValue epToSpecializedInsect;
    /**
     * The first five monster-family fields form the generic chain: Specialized Insect at 10000,
     * then Insectar at 100000, Soul Insect at 200000, Insect Saint at 400000 and Divine Insect at
     * 2000000. The coloured and named lines that follow each use five fields in the same order:
     * base form, Insectar, third form, soul insect and divine form, with defaults 10000, 100000,
     * 400000, 400000 and 2000000. So in those lines the third form and the soul insect share one
     * default.
     */
    public final ForgeConfigSpec.DoubleValue epToInsectar;
    public final ForgeConfigSpec.DoubleValue epToSoulInsect;
    public final ForgeConfigSpec.DoubleValue epToInsectSaint;
    public final ForgeConfigSpec.DoubleValue epToDivineInsect;
    /**
     * Each soul-insect EP field in these lines has a skill id counterpart further down, such as
     * skillForWaterSoulInsect. The EP entry is defined in the evolutionEPRequirements category,
     * and the skill entry in evolutionSkillRequirements.
     */
    public final ForgeConfigSpec.DoubleValue epToBlueCentipede;
    public final ForgeConfigSpec.DoubleValue epToBlueCentipedeInsectar;
    public final ForgeConfigSpec.DoubleValue epToBlueCentipedeSaint;
    public final ForgeConfigSpec.DoubleValue epToWaterSoulInsect;
    public final ForgeConfigSpec.DoubleValue epToDivineBlueCentipede;
    public final ForgeConfigSpec.DoubleValue epToPurpleCentipede;
    public final ForgeConfigSpec.DoubleValue epToPurpleCentipedeInsectar;
    public final ForgeConfigSpec.DoubleValue epToPurpleCentipedeSaint;
    public final ForgeConfigSpec.DoubleValue epToSpatialSoulInsect;
    public final ForgeConfigSpec.DoubleValue epToDivinePurpleCentipede;
    public final ForgeConfigSpec.DoubleValue epToYellowCentipede;
    public final ForgeConfigSpec.DoubleValue epToYellowCentipedeInsectar;
    public final ForgeConfigSpec.DoubleValue epToYellowCentipedeSaint;
    public final ForgeConfigSpec.DoubleValue epToParalysisSoulInsect;
    public final ForgeConfigSpec.DoubleValue epToDivineYellowCentipede;
    public final ForgeConfigSpec.DoubleValue epToStagBeetle;
    public final ForgeConfigSpec.DoubleValue epToStagBeetleInsectar;
    public final ForgeConfigSpec.DoubleValue epToStagBeetleSaint;
    public final ForgeConfigSpec.DoubleValue epToFantasySoulInsect;
    public final ForgeConfigSpec.DoubleValue epToDivineStagBeetle;
    public final ForgeConfigSpec.DoubleValue epToDroneBeetle;
    public final ForgeConfigSpec.DoubleValue epToDroneBeetleInsectar;
    public final ForgeConfigSpec.DoubleValue epToDroneBeetleSaint;
    public final ForgeConfigSpec.DoubleValue epToLightningSoulInsect;
    public final ForgeConfigSpec.DoubleValue epToDivineDroneBeetle;
    public final ForgeConfigSpec.DoubleValue epToHardshellAnt;
    public final ForgeConfigSpec.DoubleValue epToHardshellAntInsectar;
    public final ForgeConfigSpec.DoubleValue epToHardshellAntSaint;
    public final ForgeConfigSpec.DoubleValue epToEarthSoulInsect;
    public final ForgeConfigSpec.DoubleValue epToDivineHardshellAnt;
    public final ForgeConfigSpec.DoubleValue epToFireAnt;
    public final ForgeConfigSpec.DoubleValue epToFireAntInsectar;
    public final ForgeConfigSpec.DoubleValue epToFireAntSaint;
    public final ForgeConfigSpec.DoubleValue epToFlameSoulInsect;
    public final ForgeConfigSpec.DoubleValue epToDivineFireAnt;
    public final ForgeConfigSpec.DoubleValue epToDeathstalkerScorpion;
    public final ForgeConfigSpec.DoubleValue epToDeathstalkerScorpionInsectar;
    public final ForgeConfigSpec.DoubleValue epToDeathstalkerScorpionSaint;
    public final ForgeConfigSpec.DoubleValue epToCorrosionSoulInsect;
    public final ForgeConfigSpec.DoubleValue epToDivineDeathstalkerScorpion;
    /**
     * The scorpion and wasp lines name their third form (Emperor Scorpion, Empress Wasp) instead
     * of using a Saint field. The field count per line stays at five.
     */
    public final ForgeConfigSpec.DoubleValue epToKingScorpion;
    public final ForgeConfigSpec.DoubleValue epToKingScorpionInsectar;
    public final ForgeConfigSpec.DoubleValue epToEmperorScorpion;
    public final ForgeConfigSpec.DoubleValue epToPoisonSoulInsect;
    public final ForgeConfigSpec.DoubleValue epToDivineEmperorScorpion;
    public final ForgeConfigSpec.DoubleValue epToBlackSpider;
    public final ForgeConfigSpec.DoubleValue epToBlackSpiderInsectar;
    public final ForgeConfigSpec.DoubleValue epToBlackSpiderSaint;
    public final ForgeConfigSpec.DoubleValue epToSilkSoulInsect;
    public final ForgeConfigSpec.DoubleValue epToDivineBlackSpider;
    public final ForgeConfigSpec.DoubleValue epToKnightSpider;
    public final ForgeConfigSpec.DoubleValue epToKnightSpiderInsectar;
    public final ForgeConfigSpec.DoubleValue epToKnightSpiderSaint;
    public final ForgeConfigSpec.DoubleValue epToSteelSoulInsect;
    public final ForgeConfigSpec.DoubleValue epToDivineKnightSpider;
    public final ForgeConfigSpec.DoubleValue epToArmyWasp;
    public final ForgeConfigSpec.DoubleValue epToArmyWaspInsectar;
    public final ForgeConfigSpec.DoubleValue epToArmyWaspSaint;
    public final ForgeConfigSpec.DoubleValue epToWindSoulInsect;
    public final ForgeConfigSpec.DoubleValue epToDivineArmyWasp;
    public final ForgeConfigSpec.DoubleValue epToQueenWasp;
    public final ForgeConfigSpec.DoubleValue epToQueenWaspInsectar;
    public final ForgeConfigSpec.DoubleValue epToEmpressWasp;
    public final ForgeConfigSpec.DoubleValue epToStarSoulInsect;
    public final ForgeConfigSpec.DoubleValue epToDivineEmpressWasp;

    // Spirit Evolution Requirements
    public final ForgeConfigSpec.DoubleValue epToMediumSpirit;
    /**
     * Two chains of four Spirit thresholds. Medium Spirit, Greater Spirit, Spirit Lord and
     * Elemental Queen default to 10000, 250000, 1000000 and 2000000. Pixie, Dryad, Verdant Lord
     * and Divine Foliaris default to 10000, 100000, 400000 and 2000000.
     */
    public final ForgeConfigSpec.DoubleValue epToGreaterSpirit;
    public final ForgeConfigSpec.DoubleValue epToSpiritLord;
    public final ForgeConfigSpec.DoubleValue epToElementalQueen;
    public final ForgeConfigSpec.DoubleValue epToPixie;
    public final ForgeConfigSpec.DoubleValue epToDryad;
    public final ForgeConfigSpec.DoubleValue epToVerdantLord;
    public final ForgeConfigSpec.DoubleValue epToDivineFoliaris;

    // Vassal Evolution Requirements
    public final ForgeConfigSpec.DoubleValue epToGreaterAngel;
    /**
     * Vassal thresholds in three groups. The angel group defaults to 20000, 140000 and 300000. The
     * officer group defaults to 20000, 160000 and 800000. The doll pair defaults to 140000 and
     * 800000. In the constructor these are defined after the Fenrir entries, so they appear later
     * in the file than their declaration order suggests.
     */
    public final ForgeConfigSpec.DoubleValue epToArchAngel;
    public final ForgeConfigSpec.DoubleValue epToFallenCherub;
    public final ForgeConfigSpec.DoubleValue epToFieldOfficer;
    public final ForgeConfigSpec.DoubleValue epToGeneral;
    public final ForgeConfigSpec.DoubleValue epToStaffOfficer;
    public final ForgeConfigSpec.DoubleValue epToArchDoll;
    public final ForgeConfigSpec.DoubleValue epToDaemonDoll;

    //Dragonoid Noble Evolution Requirements
    public final ForgeConfigSpec.DoubleValue dragonoidMinEP;
    /**
     * Despite sitting under an evolution-requirements heading, these six doubles are defined in
     * their own Dragonoid category at the end of the constructor. Both EP bounds refuse anything
     * below 10000.0, and each of the two bounds is validated on its own, with no check of one
     * against the other.
     */
    public final ForgeConfigSpec.DoubleValue dragonoidMaxEP;
    /**
     * The four Dragonoid increase fields are EP step sizes, not bonus amounts. Per their
     * descriptions in the constructor, each names how much EP one fixed bonus step costs: 5 HP,
     * 0.15 attack damage, 0.1 attack speed or 0.05 sprint speed.
     */
    public final ForgeConfigSpec.DoubleValue dragonoidHpIncrease;
    public final ForgeConfigSpec.DoubleValue dragonoidDmgIncrease;
    public final ForgeConfigSpec.DoubleValue dragonoidAtkSpeedIncrease;
    public final ForgeConfigSpec.DoubleValue dragonoidSprintSpeedIncrease;

    // Glacial Dragonborn Evolution Requirements
    public final ForgeConfigSpec.DoubleValue epToGreaterGlacierWyrm;
    /**
     * Ice essence requirements are integer counts (IntValue) with a range of 0 to 10000. The
     * lesser Glacier Wyrm stage has an essence count but no EP field, while the greater stage has
     * both.
     */
    public final ForgeConfigSpec.IntValue iceEssenceForGreaterGlacierWyrm;
    public final ForgeConfigSpec.IntValue iceEssenceForLesserGlacierWyrm;
    public final ForgeConfigSpec.DoubleValue epToFrostcoilSeaSerpent;
    public final ForgeConfigSpec.DoubleValue epToFrostwroughtLeviathan;
    public final ForgeConfigSpec.DoubleValue epToRimefangDrake;
    public final ForgeConfigSpec.DoubleValue epToRimeblightHydra;

    // Lava Dragonborn Evolution Requirements
    public final ForgeConfigSpec.DoubleValue epToGreaterPyreWyrm;
    /**
     * Blaze essence counts for the Pyre Wyrm stages follow the same shape as the Glacier Wyrm
     * ones: integers from 0 to 10000, defaults 5 for lesser and 20 for greater, with an EP field
     * only for the greater stage.
     */
    public final ForgeConfigSpec.IntValue blazeEssenceForGreaterPyreWyrm;
    public final ForgeConfigSpec.IntValue blazeEssenceForLesserPyreWyrm;
    public final ForgeConfigSpec.DoubleValue epToScorchtailSalamander;
    public final ForgeConfigSpec.DoubleValue epToScorchtalonWyvern;
    public final ForgeConfigSpec.DoubleValue epToSunfireLindwurm;
    public final ForgeConfigSpec.DoubleValue epToSundietyLoong;

    // Fenrir Evolution Requirements
    public final ForgeConfigSpec.DoubleValue epToMysticRedFang;
    /**
     * Mystic fang thresholds, each defaulting to 400000 EP. In the constructor each one is defined
     * right after its base fang, so in the file every mystic entry sits beside its base entry
     * rather than in this grouped order.
     */
    public final ForgeConfigSpec.DoubleValue epToMysticBrownFang;
    public final ForgeConfigSpec.DoubleValue epToMysticBlueFang;
    public final ForgeConfigSpec.DoubleValue epToMysticGreenFang;
    public final ForgeConfigSpec.DoubleValue epToMysticPurpleFang;
    public final ForgeConfigSpec.DoubleValue epToMysticDarkFang;
    public final ForgeConfigSpec.DoubleValue epToMysticLightFang;
    public final ForgeConfigSpec.DoubleValue epToMysticMagicFang;

    /**
     * A single divine-stage threshold, default 2000000 EP, shared by name across the Fenrir line.
     * It is defined after all Star wolf entries.
     */
    public final ForgeConfigSpec.DoubleValue epToDivineWolf; 


    /**
     * Base fang thresholds; every one defaults to 50000 EP.
     */
    public final ForgeConfigSpec.DoubleValue epToDarkFang;
    public final ForgeConfigSpec.DoubleValue epToLightFang;
    public final ForgeConfigSpec.DoubleValue epToMagicFang;
    public final ForgeConfigSpec.DoubleValue epToRedFang;
    public final ForgeConfigSpec.DoubleValue epToBlueFang;
    public final ForgeConfigSpec.DoubleValue epToBrownFang;
    public final ForgeConfigSpec.DoubleValue epToGreenFang;
    public final ForgeConfigSpec.DoubleValue epToPurpleFang;

    /**
     * Elemental wolves and their Star forms alternate in pairs: each base wolf defaults to 50000
     * EP and its Star form to 400000 EP.
     */
    public final ForgeConfigSpec.DoubleValue epToTempestWolf;
    public final ForgeConfigSpec.DoubleValue epToStarTempestWolf;
    public final ForgeConfigSpec.DoubleValue epToBlazeWolf;
    public final ForgeConfigSpec.DoubleValue epToStarBlazeWolf;
    public final ForgeConfigSpec.DoubleValue epToFrostfangWolf;
    public final ForgeConfigSpec.DoubleValue epToStarFrostfangWolf;
    public final ForgeConfigSpec.DoubleValue epToGuitarWolf;
    public final ForgeConfigSpec.DoubleValue epToStarGuitarWolf;


    /**
     * Each mystic fang has a skill id paired with an integer mastery level. The string is read as
     * a resource-location style id ("namespace:path"), and every mastery defaults to 500 with an
     * upper bound of Integer.MAX_VALUE.
     */
    public final ForgeConfigSpec.ConfigValue<String> skillForMysticBrownFang;
    public final ForgeConfigSpec.IntValue masteryForMysticBrownFang;
    public final ForgeConfigSpec.ConfigValue<String> skillForMysticRedFang;
    public final ForgeConfigSpec.IntValue masteryForMysticRedFang;
    public final ForgeConfigSpec.ConfigValue<String> skillForMysticBlueFang;
    public final ForgeConfigSpec.IntValue masteryForMysticBlueFang;
    public final ForgeConfigSpec.ConfigValue<String> skillForMysticGreenFang;
    public final ForgeConfigSpec.IntValue masteryForMysticGreenFang;
    public final ForgeConfigSpec.ConfigValue<String> skillForMysticPurpleFang;
    public final ForgeConfigSpec.IntValue masteryForMysticPurpleFang;
    public final ForgeConfigSpec.ConfigValue<String> skillForMysticDarkFang;
    public final ForgeConfigSpec.IntValue masteryForMysticDarkFang;
    public final ForgeConfigSpec.ConfigValue<String> skillForMysticLightFang;
    public final ForgeConfigSpec.IntValue masteryForMysticLightFang;
    public final ForgeConfigSpec.ConfigValue<String> skillForMysticMagicFang;
    public final ForgeConfigSpec.IntValue masteryForMysticMagicFang;

    /**
     * The Tempest, Blaze and Frostfang wolves each need three skill ids with no mastery field,
     * while their Star forms below pair every skill with its own mastery level.
     */
    public final ForgeConfigSpec.ConfigValue<String> firstSkillForTempestWolf;
    public final ForgeConfigSpec.ConfigValue<String> secondSkillForTempestWolf;
    public final ForgeConfigSpec.ConfigValue<String> thirdSkillForTempestWolf;

    public final ForgeConfigSpec.ConfigValue<String> firstSkillForBlazeWolf;
    public final ForgeConfigSpec.ConfigValue<String> secondSkillForBlazeWolf;
    public final ForgeConfigSpec.ConfigValue<String> thirdSkillForBlazeWolf;

    public final ForgeConfigSpec.ConfigValue<String> firstSkillForFrostfangWolf;
    public final ForgeConfigSpec.ConfigValue<String> secondSkillForFrostfangWolf;
    public final ForgeConfigSpec.ConfigValue<String> thirdSkillForFrostfangWolf;

    /**
     * Six values per Star wolf: three skill ids, each followed by the mastery required for it. The
     * first, second and third slot names line up with the keys defined in the constructor.
     */
    public final ForgeConfigSpec.ConfigValue<String> firstSkillForStarTempestWolf;
    public final ForgeConfigSpec.IntValue masteryForFirstStarTempestWolfSkill;
    public final ForgeConfigSpec.ConfigValue<String> secondSkillForStarTempestWolf;
    public final ForgeConfigSpec.IntValue masteryForSecondStarTempestWolfSkill;
    public final ForgeConfigSpec.ConfigValue<String> thirdSkillForStarTempestWolf;
    public final ForgeConfigSpec.IntValue masteryForThirdStarTempestWolfSkill;

    public final ForgeConfigSpec.ConfigValue<String> firstSkillForStarBlazeWolf;
    public final ForgeConfigSpec.IntValue masteryForFirstStarBlazeWolfSkill;
    public final ForgeConfigSpec.ConfigValue<String> secondSkillForStarBlazeWolf;
    public final ForgeConfigSpec.IntValue masteryForSecondStarBlazeWolfSkill;
    public final ForgeConfigSpec.ConfigValue<String> thirdSkillForStarBlazeWolf;
    public final ForgeConfigSpec.IntValue masteryForThirdStarBlazeWolfSkill;

    public final ForgeConfigSpec.ConfigValue<String> firstSkillForStarFrostfangWolf;
    public final ForgeConfigSpec.IntValue masteryForFirstStarFrostfangWolfSkill;
    public final ForgeConfigSpec.ConfigValue<String> secondSkillForStarFrostfangWolf;
    public final ForgeConfigSpec.IntValue masteryForSecondStarFrostfangWolfSkill;
    public final ForgeConfigSpec.ConfigValue<String> thirdSkillForStarFrostfangWolf;
    public final ForgeConfigSpec.IntValue masteryForThirdStarFrostfangWolfSkill;

    /**
     * Guitar Wolf needs one skill and no mastery; the Star Guitar Wolf entry reuses the same
     * default skill id and adds a mastery level.
     */
    public final ForgeConfigSpec.ConfigValue<String> skillForGuitarWolf;

    public final ForgeConfigSpec.ConfigValue<String> skillForStarGuitarWolf;
    public final ForgeConfigSpec.IntValue masteryForStarGuitarWolf;

    //Monster Family Skill Requirements
    public final ForgeConfigSpec.ConfigValue<String> skillForWaterSoulInsect;
    /**
     * Soul-insect skill requirements are ids only; no mastery field exists for any of them.
     * Several default to the same id, which the spec allows because nothing requires the values to
     * be distinct.
     */
    public final ForgeConfigSpec.ConfigValue<String> skillForSpatialSoulInsect;
    public final ForgeConfigSpec.ConfigValue<String> skillForParalysisSoulInsect;
    public final ForgeConfigSpec.ConfigValue<String> skillForFantasySoulInsect;
    public final ForgeConfigSpec.ConfigValue<String> skillForLightningSoulInsect;
    public final ForgeConfigSpec.ConfigValue<String> skillForEarthSoulInsect;
    public final ForgeConfigSpec.ConfigValue<String> skillForFlameSoulInsect;
    public final ForgeConfigSpec.ConfigValue<String> skillForCorrosionSoulInsect;
    public final ForgeConfigSpec.ConfigValue<String> skillForPoisonSoulInsect;
    public final ForgeConfigSpec.ConfigValue<String> skillForSilkSoulInsect;
    public final ForgeConfigSpec.ConfigValue<String> skillForSteelSoulInsect;
    public final ForgeConfigSpec.ConfigValue<String> skillForWindSoulInsect;
    public final ForgeConfigSpec.ConfigValue<String> skillForStarSoulInsect;

    //Dragonborn Skill Requirements
    public final ForgeConfigSpec.ConfigValue<String> firstSkillforFrostcoilSeaSerpent;
    /**
     * Each dragonborn form takes two skill ids, each with its own mastery level. The key strings
     * keep the exact spelling of these field names, including the lowercase "for" and "skill", so
     * an entry in the file must match that case to be picked up.
     */
    public final ForgeConfigSpec.IntValue firstskillMasteryForFrostcoilSeaSerpent;
    public final ForgeConfigSpec.ConfigValue<String> secondSkillforFrostcoilSeaSerpent;
    public final ForgeConfigSpec.IntValue secondskillMasteryForFrostcoilSeaSerpent;

    public final ForgeConfigSpec.ConfigValue<String> firstSkillforFrostwroughtLeviathan;
    public final ForgeConfigSpec.IntValue firstskillMasteryForFrostwroughtLeviathan;
    public final ForgeConfigSpec.ConfigValue<String> secondSkillforFrostwroughtLeviathan;
    public final ForgeConfigSpec.IntValue secondskillMasteryForFrostwroughtLeviathan;

    public final ForgeConfigSpec.ConfigValue<String> firstSkillforRimefangDrake;
    public final ForgeConfigSpec.IntValue firstskillMasteryForRimefangDrake;
    public final ForgeConfigSpec.ConfigValue<String> secondSkillforRimefangDrake;
    public final ForgeConfigSpec.IntValue secondskillMasteryForRimefangDrake;

    public final ForgeConfigSpec.ConfigValue<String> firstSkillforRimeblightHydra;
    public final ForgeConfigSpec.IntValue firstskillMasteryForRimeblightHydra;
    public final ForgeConfigSpec.ConfigValue<String> secondSkillforRimeblightHydra;
    public final ForgeConfigSpec.IntValue secondskillMasteryForRimeblightHydra;

    public final ForgeConfigSpec.ConfigValue<String> firstSkillforScorchtailSalamander;
    public final ForgeConfigSpec.IntValue firstskillMasteryForScorchtailSalamander;
    public final ForgeConfigSpec.ConfigValue<String> secondSkillforScorchtailSalamander;
    public final ForgeConfigSpec.IntValue secondskillMasteryForScorchtailSalamander;

    public final ForgeConfigSpec.ConfigValue<String> firstSkillforScorchtalonWyvern;
    public final ForgeConfigSpec.IntValue firstskillMasteryForScorchtalonWyvern;
    public final ForgeConfigSpec.ConfigValue<String> secondSkillforScorchtalonWyvern;
    public final ForgeConfigSpec.IntValue secondskillMasteryForScorchtalonWyvern;

    public final ForgeConfigSpec.ConfigValue<String> firstSkillforSunfireLindwurm;
    public final ForgeConfigSpec.IntValue firstskillMasteryForSunfireLindwurm;
    public final ForgeConfigSpec.ConfigValue<String> secondSkillforSunfireLindwurm;
    public final ForgeConfigSpec.IntValue secondskillMasteryForSunfireLindwurm;

    public final ForgeConfigSpec.ConfigValue<String> firstSkillforSundietyLoong;
    public final ForgeConfigSpec.IntValue firstskillMasteryForSundietyLoong;
    public final ForgeConfigSpec.ConfigValue<String> secondSkillforSundietyLoong;
    public final ForgeConfigSpec.IntValue secondskillMasteryForSundietyLoong;


    /**
     * Registers every entry on the given builder in three push/pop blocks and stores each returned
     * handle in its field. The builder is only described here: building the spec and registering
     * it for loading happen in the caller. comment() attaches text only to the definition that
     * follows it, which is why each comment is chained directly onto its define call.
     */
    public MysticismRacesConfig(ForgeConfigSpec.Builder builder) {
        // Opens the first category, so every key defined until the next pop is stored under the
        // path evolutionEPRequirements.<key> in the file.
        builder.push("evolutionEPRequirements");

        // Soul Eater Evolution Requirements
        epToSoulShrieker = builder.comment("The amount of EP needed to evolve into a Soul Shrieker")
                .defineInRange("epToSoulShrieker", 4000.0, 0.0, 1000000000.0);

        // defineInRange(key, default, min, max) picks its overload from the literal types. Doubles
        // such as 50000.0, 0.0 and 1000000000.0 return a DoubleValue, and plain ints would return
        // an IntValue that could not be assigned to this field. The spec treats a file value
        // outside [min, max] as invalid and corrects it on load.
        epToWarden = builder.comment("The amount of EP needed to evolve into a Warden")
                .defineInRange("epToWarden", 50000.0, 0.0, 1000000000.0);

        // Worked through the Soul Eater defaults: 4000 to 50000 is a 12.5x step, 50000 to 400000
        // is 8x, and 400000 to 2000000 is 5x, so each stage costs fewer multiples of the previous
        // one.
        epToSoulAberration = builder.comment("The amount of EP needed to evolve into a Soul Aberration")
                .defineInRange("epToSoulAberration", 400000.0, 0.0, 1000000000.0);

        epToReaperAberration = builder.comment("The amount of EP needed to evolve into a Reaper Aberration")
                .defineInRange("epToReaperAberration", 2000000.0, 0.0, 1000000000.0);

                    //Living Ore requirements
        epToMoltenPerforator = builder.comment("The amount of EP needed to evolve into a Molten Perforator")
        .defineInRange("epToMoltenPerforator", 3000.0, 0.0, 1000000000.0);
        
        // Uses double literals, so it yields a DoubleValue even though its neighbours in the Pyre
        // Wyrm block use int literals for their essence counts.
        blazeEssenceForMoltenPerforator = builder.comment("The multiplier for Molten Perforator ore eaten, percentage gain caps at 50")
        .defineInRange("blazeEssenceForMoltenPerforator", 20.0, 0.0, 1000000000.0);

        epToMagmaWorm = builder.comment("The amount of EP needed to evolve into a Magma Worm")
        .defineInRange("epToMagmaWorm", 100000.0, 0.0, 1000000000.0);

        epToEnflamedAberration = builder.comment("The amount of EP needed to evolve into a Enflamed Aberration")
        .defineInRange("epToEnflamedAberration", 400000.0, 0.0, 1000000000.0);

        epToViolenceDeity = builder.comment("The amount of EP needed to evolve into a Violence Deity")
        .defineInRange("epToViolenceDeity",2000000.0, 0.0, 1000000000.0);

        epToChargedPerforator = builder.comment("The amount of EP needed to evolve into a Charged Perforator")
            .defineInRange("epToChargedPerforator", 3000.0, 0.0, 1000000000.0);
            
            // Int literals (5, 0, 10000) select the integer overload of defineInRange, giving the
            // IntValue this field is declared as. A value of 0 is within range.
            lightningStrikesForChargedPerforator = builder.comment("The times you must be struck by lightning to evolve into a Charged Perforator")
            .defineInRange("lightningStrikesForChargedPerforator", 5, 0, 10000);

            epToOverloadingWorm = builder.comment("The amount of EP needed to evolve into an Overloading Worm")
            .defineInRange("epToOverloadingWorm", 100000.0, 0.0, 1000000000.0);
    
            epToLightningAberration = builder.comment("The amount of EP needed to evolve into a Lightning Aberration")
            .defineInRange("epToLightningAberration", 400000.0, 0.0, 1000000000.0);
            
            epToDissonanceDeity = builder.comment("The amount of EP needed to evolve into a Dissonance Deity")
            .defineInRange("epToDissonanceDeity",2000000.0, 0.0, 1000000000.0);


        // Monster Family Evolution Requirements
        epToSpecializedInsect = builder.comment("The amount of EP needed to evolve into a Specialized Insect")
                .defineInRange("epToSpecializedInsect", 10000.0, 0.0, 1000000000.0);

        // The generic Insectar threshold. The generic chain is the only one where the soul insect
        // (200000) is cheaper than the saint stage (400000).
        epToInsectar = builder.comment("The amount of EP needed to evolve into an Insectar")
                .defineInRange("epToInsectar", 100000.0, 0.0, 1000000000.0);

        // Defined before the Insect Saint entry, so the file lists Soul Insect first even though
        // its default EP is lower.
        epToSoulInsect = builder.comment("The amount of EP needed to evolve into a Soul Insect")
                .defineInRange("epToSoulInsect", 200000.0, 0.0, 1000000000.0);

        epToInsectSaint = builder.comment("The amount of EP needed to evolve into a Insect Saint")
                .defineInRange("epToInsectSaint", 400000.0, 0.0, 1000000000.0);

        epToDivineInsect = builder.comment("The amount of EP needed to evolve into a Divine Insect")
                .defineInRange("epToDivineInsect", 2000000.0, 0.0, 1000000000.0);

        // Starts the coloured insect lines, each defined as a block of five in the same order as
        // its field declarations: base form, Insectar, third form, soul insect, divine form.
        epToBlueCentipede = builder.comment("The amount of EP needed to evolve into a Blue Centipede")
        .defineInRange("epToBlueCentipede", 10000.0, 0.0, 1000000000.0);

        epToBlueCentipedeInsectar = builder.comment("The amount of EP needed to evolve into a Blue Centipede Insectar")
                .defineInRange("epToBlueCentipedeInsectar", 100000.0, 0.0, 1000000000.0);

                epToBlueCentipedeSaint = builder.comment("The amount of EP needed to evolve into a Blue Centipede Insectar")
                .defineInRange("epToBlueCentipedeSaint", 400000.0, 0.0, 1000000000.0);

                // The EP half of the Water Soul Insect requirement; the skill half is defined
                // later under evolutionSkillRequirements with the key skillForWaterSoulInsect, so
                // a maintainer changing this stage has to look in both categories.
                epToWaterSoulInsect = builder.comment("The amount of EP needed to evolve into a Water Soul Insect")
                .defineInRange("epToWaterSoulInsect", 400000.0, 0.0, 1000000000.0);

                epToDivineBlueCentipede = builder.comment("The amount of EP needed to evolve into a Divine Blue Centipede")
                .defineInRange("epToDivineBlueCentipede", 2000000.0, 0.0, 1000000000.0);
        
                epToPurpleCentipede = builder.comment("The amount of EP needed to evolve into a Purple Centipede")
                .defineInRange("epToPurpleCentipede", 10000.0, 0.0, 1000000000.0);

                epToPurpleCentipedeInsectar = builder.comment("The amount of EP needed to evolve into a Purple Centipede Insectar")
                .defineInRange("epToPurpleCentipedeInsectar", 100000.0, 0.0, 1000000000.0);

                epToPurpleCentipedeSaint = builder.comment("The amount of EP needed to evolve into a Purple Centipede Insectar")
                .defineInRange("epToPurpleCentipedeSaint", 400000.0, 0.0, 1000000000.0);

                epToSpatialSoulInsect = builder.comment("The amount of EP needed to evolve into a Spatial Soul Insect")
                .defineInRange("epToSpatialSoulInsect", 400000.0, 0.0, 1000000000.0);

                epToDivinePurpleCentipede = builder.comment("The amount of EP needed to evolve into a Divine Purple Centipede")
                .defineInRange("epToDivinePurpleCentipede", 2000000.0, 0.0, 1000000000.0);

                epToYellowCentipede = builder.comment("The amount of EP needed to evolve into a Yellow Centipede")
                .defineInRange("epToYellowCentipede", 10000.0, 0.0, 1000000000.0);

                epToYellowCentipedeInsectar = builder.comment("The amount of EP needed to evolve into a Yellow Centipede Insectar")
                .defineInRange("epToYellowCentipedeInsectar", 100000.0, 0.0, 1000000000.0);

                epToYellowCentipedeSaint = builder.comment("The amount of EP needed to evolve into a Yellow Centipede Insectar")
                .defineInRange("epToYellowCentipedeSaint", 400000.0, 0.0, 1000000000.0);

                epToParalysisSoulInsect = builder.comment("The amount of EP needed to evolve into a Paralysis Soul Insect")
                .defineInRange("epToParalysisSoulInsect", 400000.0, 0.0, 1000000000.0);

                epToDivineYellowCentipede = builder.comment("The amount of EP needed to evolve into a Divine Yellow Centipede")
                .defineInRange("epToDivineYellowCentipede", 2000000.0, 0.0, 1000000000.0);

                epToStagBeetle = builder.comment("The amount of EP needed to evolve into a Stag Beetle")
                .defineInRange("epToStagBeetle", 10000.0, 0.0, 1000000000.0);

                epToStagBeetleInsectar = builder.comment("The amount of EP needed to evolve into a Stag Beetle Insectar")
                .defineInRange("epToStagBeetleInsectar", 100000.0, 0.0, 1000000000.0);

                epToStagBeetleSaint = builder.comment("The amount of EP needed to evolve into a Stag Beetle Insectar")
                .defineInRange("epToStagBeetleSaint", 400000.0, 0.0, 1000000000.0);

                epToFantasySoulInsect = builder.comment("The amount of EP needed to evolve into a Fantasy Soul Insect")
                .defineInRange("epToFantasySoulInsect", 400000.0, 0.0, 1000000000.0);

                epToDivineStagBeetle = builder.comment("The amount of EP needed to evolve into a Divine Stag Beetle")
                .defineInRange("epToDivineStagBeetle", 2000000.0, 0.0, 1000000000.0);

                epToDroneBeetle = builder.comment("The amount of EP needed to evolve into a Drone Beetle")
                .defineInRange("epToDroneBeetle", 10000.0, 0.0, 1000000000.0);

                epToDroneBeetleInsectar = builder.comment("The amount of EP needed to evolve into a Drone Beetle Insectar")
                .defineInRange("epToDroneBeetleInsectar", 100000.0, 0.0, 1000000000.0);

                epToDroneBeetleSaint = builder.comment("The amount of EP needed to evolve into a Drone Beetle Saint")
                .defineInRange("epToDroneBeetleSaint", 400000.0, 0.0, 1000000000.0);

                epToLightningSoulInsect = builder.comment("The amount of EP needed to evolve into a Lightning Soul Insect")
                .defineInRange("epToLightningSoulInsect", 400000.0, 0.0, 1000000000.0);

                epToDivineDroneBeetle = builder.comment("The amount of EP needed to evolve into a Divine Drone Beetle")
                .defineInRange("epToDivineDroneBeetle", 2000000.0, 0.0, 1000000000.0);

                epToHardshellAnt = builder.comment("The amount of EP needed to evolve into a Hardshell Ant")
                .defineInRange("epToHardshellAnt", 10000.0, 0.0, 1000000000.0);

                epToHardshellAntInsectar = builder.comment("The amount of EP needed to evolve into a Hardshell Ant Insectar")
                .defineInRange("epToHardshellAntInsectar", 100000.0, 0.0, 1000000000.0);

                epToHardshellAntSaint = builder.comment("The amount of EP needed to evolve into a Hardshell Ant Insectar")
                .defineInRange("epToHardshellAntSaint", 400000.0, 0.0, 1000000000.0);

                epToEarthSoulInsect = builder.comment("The amount of EP needed to evolve into an Earth Soul Insect")
                .defineInRange("epToEarthSoulInsect", 400000.0, 0.0, 1000000000.0);

                epToDivineHardshellAnt = builder.comment("The amount of EP needed to evolve into a Divine Hardshell Ant")
                .defineInRange("epToDivineHardshellAnt", 2000000.0, 0.0, 1000000000.0);

                epToFireAnt = builder.comment("The amount of EP needed to evolve into a Fire Ant")
                .defineInRange("epToFireAnt", 10000.0, 0.0, 1000000000.0);

                epToFireAntInsectar = builder.comment("The amount of EP needed to evolve into a Fire Ant Insectar")
                .defineInRange("epToFireAntInsectar", 100000.0, 0.0, 1000000000.0);

                epToFireAntSaint = builder.comment("The amount of EP needed to evolve into a Fire Ant Insectar")
                .defineInRange("epToFireAntSaint", 400000.0, 0.0, 1000000000.0);

                epToFlameSoulInsect = builder.comment("The amount of EP needed to evolve into a Flame Soul Insect")
                .defineInRange("epToFlameSoulInsect", 400000.0, 0.0, 1000000000.0);

                epToDivineFireAnt = builder.comment("The amount of EP needed to evolve into a Divine Fire Ant")
                .defineInRange("epToDivineFireAnt", 2000000.0, 0.0, 1000000000.0);

                epToDeathstalkerScorpion = builder.comment("The amount of EP needed to evolve into a Deathstalker Scorpion")
                .defineInRange("epToDeathstalkerScorpion", 10000.0, 0.0, 1000000000.0);

                epToDeathstalkerScorpionInsectar = builder.comment("The amount of EP needed to evolve into a Deathstalker Scorpion Insectar")
                .defineInRange("epToDeathstalkerScorpionInsectar", 100000.0, 0.0, 1000000000.0);

                epToDeathstalkerScorpionSaint = builder.comment("The amount of EP needed to evolve into a Deathstalker Scorpion Insectar")
                .defineInRange("epToDeathstalkerScorpionSaint", 400000.0, 0.0, 1000000000.0);

                epToCorrosionSoulInsect = builder.comment("The amount of EP needed to evolve into a Corrosion Soul Insect")
                .defineInRange("epToCorrosionSoulInsect", 400000.0, 0.0, 1000000000.0);

                epToDivineDeathstalkerScorpion = builder.comment("The amount of EP needed to evolve into a Divine Deathstalker Scorpion")
                .defineInRange("epToDivineDeathstalkerScorpion", 2000000.0, 0.0, 1000000000.0);

                // The King Scorpion line defines Emperor Scorpion as its third form in place of a
                // Saint key. It keeps the same 10000 / 100000 / 400000 / 400000 / 2000000 default
                // pattern.
                epToKingScorpion = builder.comment("The amount of EP needed to evolve into a King Scorpion")
                .defineInRange("epToKingScorpion", 10000.0, 0.0, 1000000000.0);

                epToKingScorpionInsectar = builder.comment("The amount of EP needed to evolve into a King Scorpion Insectar")
                .defineInRange("epToKingScorpionInsectar", 100000.0, 0.0, 1000000000.0);

                epToEmperorScorpion = builder.comment("The amount of EP needed to evolve into an Emperor Scorpion")
                .defineInRange("epToEmperorScorpion", 400000.0, 0.0, 1000000000.0);

                epToPoisonSoulInsect = builder.comment("The amount of EP needed to evolve into a Poison Soul Insect")
                .defineInRange("epToPoisonSoulInsect", 400000.0, 0.0, 1000000000.0);

                epToDivineEmperorScorpion = builder.comment("The amount of EP needed to evolve into a Divine Emperor Scorpion")
                .defineInRange("epToDivineEmperorScorpion", 2000000.0, 0.0, 1000000000.0);

                epToBlackSpider = builder.comment("The amount of EP needed to evolve into a Black Spider")
                .defineInRange("epToBlackSpider", 10000.0, 0.0, 1000000000.0);

                epToBlackSpiderInsectar = builder.comment("The amount of EP needed to evolve into a Black Spider Insectar")
                .defineInRange("epToBlackSpiderInsectar", 100000.0, 0.0, 1000000000.0);

                epToBlackSpiderSaint = builder.comment("The amount of EP needed to evolve into a Black Spider Insectar")
                .defineInRange("epToBlackSpiderSaint", 400000.0, 0.0, 1000000000.0);

                epToSilkSoulInsect = builder.comment("The amount of EP needed to evolve into a Silk Soul Insect")
                .defineInRange("epToSilkSoulInsect", 400000.0, 0.0, 1000000000.0);

                epToDivineBlackSpider = builder.comment("The amount of EP needed to evolve into a Divine Black Spider")
                .defineInRange("epToDivineBlackSpider", 2000000.0, 0.0, 1000000000.0);

                epToKnightSpider = builder.comment("The amount of EP needed to evolve into a Knight Spider")
                .defineInRange("epToKnightSpider", 10000.0, 0.0, 1000000000.0);

                epToKnightSpiderInsectar = builder.comment("The amount of EP needed to evolve into a Knight Spider Insectar")
                .defineInRange("epToKnightSpiderInsectar", 100000.0, 0.0, 1000000000.0);

                epToKnightSpiderSaint = builder.comment("The amount of EP needed to evolve into a Knight Spider Insectar")
                .defineInRange("epToKnightSpiderSaint", 400000.0, 0.0, 1000000000.0);

                epToSteelSoulInsect = builder.comment("The amount of EP needed to evolve into a Steel Soul Insect")
                .defineInRange("epToSteelSoulInsect", 400000.0, 0.0, 1000000000.0);

                epToDivineKnightSpider = builder.comment("The amount of EP needed to evolve into a Divine Knight Spider")
                .defineInRange("epToDivineKnightSpider", 2000000.0, 0.0, 1000000000.0);

                epToArmyWasp = builder.comment("The amount of EP needed to evolve into a Army Wasp")
                .defineInRange("epToArmyWasp", 10000.0, 0.0, 1000000000.0);

                epToArmyWaspInsectar = builder.comment("The amount of EP needed to evolve into a Army Wasp Insectar")
                .defineInRange("epToArmyWaspInsectar", 100000.0, 0.0, 1000000000.0);

                epToArmyWaspSaint = builder.comment("The amount of EP needed to evolve into a Army Wasp Insectar")
                .defineInRange("epToArmyWaspSaint", 400000.0, 0.0, 1000000000.0);

                epToWindSoulInsect = builder.comment("The amount of EP needed to evolve into a Wind Soul Insect")
                .defineInRange("epToWindSoulInsect", 400000.0, 0.0, 1000000000.0);

                epToDivineArmyWasp = builder.comment("The amount of EP needed to evolve into a Divine Army Wasp")
                .defineInRange("epToDivineArmyWasp", 2000000.0, 0.0, 1000000000.0);

                // The Queen Wasp line has the same shape as the King Scorpion line, with Empress
                // Wasp as the third form. The key strings here match the field names exactly.
                epToQueenWasp = builder.comment("The amount of EP needed to evolve into a Queen Wasp")
                .defineInRange("epToQueenWasp", 10000.0, 0.0, 1000000000.0);

                epToQueenWaspInsectar = builder.comment("The amount of EP needed to evolve into a Queen Wasp Insectar")
                .defineInRange("epToQueenWaspInsectar", 100000.0, 0.0, 1000000000.0);

                epToEmpressWasp = builder.comment("The amount of EP needed to evolve into an Empress Wasp")
                .defineInRange("epToEmpressWasp", 400000.0, 0.0, 1000000000.0);

                epToStarSoulInsect = builder.comment("The amount of EP needed to evolve into a Star Soul Insect")
                .defineInRange("epToStarSoulInsect", 400000.0, 0.0, 1000000000.0);

                epToDivineEmpressWasp = builder.comment("The amount of EP needed to evolve into a Divine Queen Wasp")
                .defineInRange("epToDivineEmpressWasp", 2000000.0, 0.0, 1000000000.0);


        //Spirit Evolution Requirements
        epToMediumSpirit = builder.comment("The amount of EP needed to evolve into a Medium Spirit")
        .defineInRange("epToMediumSpirit", 10000.0, 0.0, 1000000000.0);

        // Greater Spirit defaults to 250000, an odd one out beside the 100000 second tier of the
        // Pixie chain, so the two Spirit chains diverge after their shared 10000 first step.
        epToGreaterSpirit = builder.comment("The amount of EP needed to evolve into a Greater Spirit")
        .defineInRange("epToGreaterSpirit", 250000.0, 0.0, 1000000000.0);

                epToSpiritLord = builder.comment("The amount of EP needed to evolve into a Spirit Lord")
                        .defineInRange("epToSpiritLord", 1000000.0, 0.0, 1000000000.0);

                epToElementalQueen = builder.comment("The amount of EP needed to evolve into an Elemental Queen")
                        .defineInRange("epToElementalQueen", 2000000.0, 0.0, 1000000000.0);

                // The second Spirit chain starts here at the same 10000 default as Medium Spirit.
                epToPixie = builder.comment("The amount of EP needed to evolve into a Pixie")
                        .defineInRange("epToPixie", 10000.0, 0.0, 1000000000.0);
       
                epToDryad = builder.comment("The amount of EP needed to evolve into a Dryad")
                        .defineInRange("epToDryad", 100000.0, 0.0, 1000000000.0);

        epToVerdantLord = builder.comment("The amount of EP needed to evolve into a Verdant Lord")
        .defineInRange("epToVerdantLord", 400000.0, 0.0, 1000000000.0);
        
        // The last Spirit threshold reaches 2000000, the same top-tier default used by the Soul
        // Eater, Living Ore, insect and Fenrir divine stages.
        epToDivineFoliaris = builder.comment("The amount of EP needed to evolve into a Divine Foliaris")
        .defineInRange("epToDivineFoliaris", 2000000.0, 0.0, 1000000000.0);

        //Fenrir Evolution Requirements
        epToDarkFang = builder.comment("The amount of EP needed to evolve into a Dark Fang")
                .defineInRange("epToDarkFang", 50000.0, 0.0, 1000000000.0);

        // From here the Fenrir entries are defined as base-then-mystic pairs (50000 then 400000),
        // which sets their order in the generated file regardless of the order the fields are
        // declared in.
        epToMysticDarkFang = builder.comment("The amount of EP needed to evolve into a Mystic Dark Fang")
        .defineInRange("epToMysticDarkFang",400000.0, 0.0, 1000000000.0);

        epToLightFang = builder.comment("The amount of EP needed to evolve into a Light Fang")
        .defineInRange("epToLightFang", 50000.0, 0.0, 1000000000.0);

        epToMysticLightFang = builder.comment("The amount of EP needed to evolve into a Mystic Light Fang")
        .defineInRange("epToMysticLightFang",400000.0, 0.0,1000000000.0);

        epToMagicFang = builder.comment("The amount of EP needed to evolve into a Magic Fang")
        .defineInRange("epToMagicFang", 50000.0, 0.0, 1000000000.0);

        epToMysticMagicFang = builder.comment("The amount of EP needed to evolve into a Mystic Magic Fang")
        .defineInRange("epToMysticMagicFang",400000.0, 0.0,1000000000.0);

        epToRedFang = builder.comment("The amount of EP needed to evolve into a Red Fang")
                .defineInRange("epToRedFang", 50000.0, 0.0, 1000000000.0);

        epToMysticRedFang = builder.comment("The amount of EP needed to evolve into a Mystic Red Fang")
        .defineInRange("epToMysticRedFang",400000.0, 0.0,1000000000.0);

        epToBlueFang = builder.comment("The amount of EP needed to evolve into a Blue Fang")
                .defineInRange("epToBlueFang", 50000.0, 0.0, 1000000000.0);

        epToMysticBlueFang = builder.comment("The amount of EP needed to evolve into a Mystic Blue Fang")
        .defineInRange("epToMysticBlueFang",400000.0, 0.0,1000000000.0);

        epToBrownFang = builder.comment("The amount of EP needed to evolve into a Brown Fang")
                .defineInRange("epToBrownFang", 50000.0, 0.0, 1000000000.0);

        epToMysticBrownFang = builder.comment("The amount of EP needed to evolve into a Mystic Brown Fang")
        .defineInRange("epToMysticBrownFang",400000.0, 0.0,1000000000.0);

        epToPurpleFang = builder.comment("The amount of EP needed to evolve into a Purple Fang")
                .defineInRange("epToPurpleFang", 50000.0, 0.0, 1000000000.0);

                
        epToMysticPurpleFang = builder.comment("The amount of EP needed to evolve into a Mystic Purple Fang")
        .defineInRange("epToMysticPurpleFang",400000.0, 0.0,1000000000.0);

        epToGreenFang = builder.comment("The amount of EP needed to evolve into a Green Fang")
                                .defineInRange("epToGreenFang", 50000.0, 0.0, 1000000000.0);

                epToMysticGreenFang = builder.comment("The amount of EP needed to evolve into a Mystic Green Fang")
                .defineInRange("epToMysticGreenFang",400000.0, 0.0,1000000000.0);

        // The wolf entries follow the same pairing: base wolf at 50000, then its Star form at
        // 400000.
        epToTempestWolf = builder.comment("The amount of EP needed to evolve into a Tempest Wolf")
                .defineInRange("epToTempestWolf", 50000.0, 0.0, 1000000000.0);

        epToStarTempestWolf = builder.comment("The amount of EP needed to evolve into a Star Tempest Wolf")
        .defineInRange("epToStarTempestWolf",400000.0, 0.0,1000000000.0);

        epToBlazeWolf = builder.comment("The amount of EP needed to evolve into a Blaze Wolf")
                .defineInRange("epToBlazeWolf", 50000.0, 0.0, 1000000000.0);

        epToStarBlazeWolf = builder.comment("The amount of EP needed to evolve into a Star Blaze Wolf")
        .defineInRange("epToStarBlazeWolf",400000.0, 0.0,1000000000.0);

        epToFrostfangWolf = builder.comment("The amount of EP needed to evolve into a Frostfang Wolf")
                .defineInRange("epToFrostfangWolf", 50000.0, 0.0, 1000000000.0);

        epToStarFrostfangWolf = builder.comment("The amount of EP needed to evolve into a Star Frostfang Wolf")
        .defineInRange("epToStarFrostfangWolf",400000.0, 0.0,1000000000.0);

        epToGuitarWolf = builder.comment("The amount of EP needed to evolve into a Guitar Wolf")
                .defineInRange("epToGuitarWolf", 50000.0, 0.0, 1000000000.0);

        epToStarGuitarWolf = builder.comment("The amount of EP needed to evolve into a Star Guitar Wolf")
        .defineInRange("epToStarGuitarWolf",400000.0, 0.0,1000000000.0);

                //Fenrir Divine
        epToDivineWolf = builder.comment("The amount of EP needed to evolve into a Divine Wolf")
        .defineInRange("epToDivineWolf", 2000000.0, 0.0, 1000000000.0);
                
                //Vassal Evolution Requirements
        epToGreaterAngel = builder.comment("The amount of EP needed to evolve into a Greater Angel")
        .defineInRange("epToGreaterAngel", 20000.0, 0.0, 1000000000.0);
        
        // Angel chain: 20000 to 140000 is a 7x step, and 140000 to 300000 is roughly 2.1x.
        epToArchAngel = builder.comment("The amount of EP needed to evolve into an Arch Angel")
        .defineInRange("epToArchAngel", 140000.0, 0.0, 1000000000.0);

        epToFallenCherub = builder.comment("The amount of EP needed to evolve into a Fallen Cherub")
        .defineInRange("epToFallenCherub", 300000.0, 0.0, 1000000000.0);

        // The officer chain starts at the same 20000 as the angel chain, then rises to 160000 and
        // 800000, a 5x final step.
        epToFieldOfficer = builder.comment("The amount of EP needed to evolve into a Field Officer")
        .defineInRange("epToFieldOfficer", 20000.0, 0.0, 1000000000.0);

        epToGeneral = builder.comment("The amount of EP needed to evolve into a General")
        .defineInRange("epToGeneral", 160000.0, 0.0, 1000000000.0);

        epToStaffOfficer = builder.comment("The amount of EP needed to evolve into a Staff Officer")
        .defineInRange("epToStaffOfficer", 800000.0, 0.0, 1000000000.0);

        // The doll pair shares its values with other chains: 140000 like Arch Angel and 800000
        // like Staff Officer.
        epToArchDoll = builder.comment("The amount of EP needed to evolve into an Arch Doll")
        .defineInRange("epToArchDoll", 140000.0, 0.0, 1000000000.0);

        epToDaemonDoll = builder.comment("The amount of EP needed to evolve into a Daemon Doll")
        .defineInRange("epToDaemonDoll", 800000.0, 0.0, 1000000000.0);


           //Glacial Dragonborn
           
              iceEssenceForLesserGlacierWyrm = builder.comment("The amount of Ice Essence needed to evolve to a Lesser Glacier Wyrm")
              .defineInRange("iceEssenceForLesserGlacierWyrm", 5,0,10000);

               // Defined between the lesser and greater ice essence counts, so in the file the EP
               // threshold for the greater stage sits between the two counts.
               epToGreaterGlacierWyrm = builder.comment("The amount of EP needed to evolve into a Greater Glacier Wyrm")
               .defineInRange("epToGreaterGlacierWyrm", 30000.0, 0.0, 1000000000.0);

               // The greater stage needs 20 essence by default against 5 for the lesser one, four
               // times as many. Both are bounded to 0 through 10000.
               iceEssenceForGreaterGlacierWyrm = builder.comment("The amount of Ice Essence needed to evolve to a Greater Glacier Wyrm")
               .defineInRange("iceEssenceForGreaterGlacierWyrm", 20,0,10000);
               
               // Frostcoil Sea Serpent and Rimefang Drake default to 200000 EP, and their
               // follow-ups Frostwrought Leviathan and Rimeblight Hydra default to 1500000, a 7.5x
               // step.
               epToFrostcoilSeaSerpent = builder.comment("The amount of EP needed to evolve into a Frostcoil Sea Serpent")
               .defineInRange("epToFrostcoilSeaSerpent", 200000.0, 0.0, 1000000000.0);

               epToFrostwroughtLeviathan = builder.comment("The amount of EP needed to evolve into a Frostwrought Leviathan")
               .defineInRange("epToFrostwroughtLeviathan", 1500000.0, 0.0, 1000000000.0);

               epToRimefangDrake = builder.comment("The amount of EP needed to evolve into a Rimefang Drake")
               .defineInRange("epToRimefangDrake", 200000.0, 0.0, 1000000000.0);

               epToRimeblightHydra = builder.comment("The amount of EP needed to evolve into a Rimeblight Hydra")
               .defineInRange("epToRimeblightHydra", 1500000.0, 0.0, 1000000000.0);

            //Lava dragonborn
            blazeEssenceForLesserPyreWyrm = builder.comment("The amount of Blaze Essence needed to evolve to a Lesser Pyre Wyrm")
            .defineInRange("blazeEssenceForLesserPyreWyrm", 5, 0, 10000);

              // Same placement as the Glacier Wyrm block: the lesser essence count comes first,
              // then the greater EP threshold, then the greater essence count.
              epToGreaterPyreWyrm = builder.comment("The amount of EP needed to evolve into a Greater Pyre Wyrm")
              .defineInRange("epToGreaterPyreWyrm", 30000.0, 0.0, 1000000000.0);

              blazeEssenceForGreaterPyreWyrm = builder.comment("The amount of Blaze Essence needed to evolve to a Greater Pyre Wyrm")
              .defineInRange("blazeEssenceForGreaterPyreWyrm", 20, 0, 10000);

              // The lava second tier defaults to 180000 EP, slightly below the glacial 200000.
              // Both element lines meet again at 1500000 for the third tier.
              epToScorchtailSalamander = builder.comment("The amount of EP needed to evolve into a Scorchtail Salamander")
              .defineInRange("epToScorchtailSalamander", 180000.0, 0.0, 1000000000.0);

              epToScorchtalonWyvern = builder.comment("The amount of EP needed to evolve into a Scorchtalon Wyvern")
              .defineInRange("epToScorchtalonWyvern", 1500000.0, 0.0, 1000000000.0);

              epToSunfireLindwurm = builder.comment("The amount of EP needed to evolve into a Sunfire Lindwurm")
              .defineInRange("epToSunfireLindwurm", 180000.0, 0.0, 1000000000.0);

              epToSundietyLoong = builder.comment("The amount of EP needed to evolve into a Sundiety Loong")
              .defineInRange("epToSundietyLoong", 1500000.0, 0.0, 1000000000.0);


        // Closes evolutionEPRequirements. Without this pop, the following push would nest the
        // skill category inside it and every skill key's path would gain an extra
        // evolutionEPRequirements prefix.
        builder.pop();

        // Opens the skill category, so keys until the next pop resolve as
        // evolutionSkillRequirements.<key>.
        builder.push("evolutionSkillRequirements");

        // define(key, String default) yields a ConfigValue<String> whose validator accepts any
        // String. The default is written as a "namespace:path" id, but nothing here checks that
        // the configured string names an existing skill.
        skillForMysticRedFang = builder.comment("The skill needed to evolve into a Mystic Red Fang")
        .define("skillForMysticRedFang", "tensura:flame_manipulation");

        // Mastery levels are ints bounded below by 0 and above by Integer.MAX_VALUE, so any
        // non-negative int in the file passes validation. The 500 default is shared by most
        // mastery entries in this category.
        masteryForMysticRedFang = builder.comment("The mastery required for the Mystic Red Fang Evolution")
        .defineInRange("masteryForMysticRedFang", 500, 0,Integer.MAX_VALUE);

        skillForMysticBrownFang = builder.comment("The skill needed to evolve into a Mystic Brown Fang")
        .define("skillForMysticBrownFang", "tensura:earth_manipulation");

        masteryForMysticBrownFang = builder.comment("The mastery required for the Mystic Brown Fang Evolution")
        .defineInRange("masteryForMysticBrownFang", 500, 0,Integer.MAX_VALUE);

         skillForMysticBlueFang = builder.comment("The skill needed to evolve into a Mystic Blue Fang")
        .define("skillForMysticBlueFang", "tensura:water_manipulation");

        masteryForMysticBlueFang = builder.comment("The mastery required for the Mystic Blue Fang Evolution")
        .defineInRange("masteryForMysticBlueFang", 500, 0,Integer.MAX_VALUE);

        skillForMysticGreenFang = builder.comment("The skill needed to evolve into a Mystic Green Fang")
        .define("skillForMysticGreenFang", "tensura:wind_manipulation");

        masteryForMysticGreenFang = builder.comment("The mastery required for the Mystic Green Fang Evolution")
        .defineInRange("masteryForMysticGreenFang", 500, 0,Integer.MAX_VALUE);

        skillForMysticPurpleFang = builder.comment("The skill needed to evolve into a Mystic Purple Fang")
        .define("skillForMysticPurpleFang", "tensura:spatial_manipulation");

        masteryForMysticPurpleFang = builder.comment("The mastery required for the Mystic Purple Fang Evolution")
        .defineInRange("masteryForMysticPurpleFang", 500, 0,Integer.MAX_VALUE);

        // The defaults mix two namespaces: some ids use the trmysticism prefix, this mod's own
        // package name, and others use a different prefix. A server owner changing a skill must
        // keep the full prefixed form.
        skillForMysticDarkFang = builder.comment("The skill needed to evolve into a Mystic Dark Fang")
        .define("skillForMysticDarkFang", "trmysticism:darkness_manipulation");

        masteryForMysticDarkFang = builder.comment("The mastery required for the Mystic Dark Fang Evolution")
        .defineInRange("masteryForMysticDarkFang", 500, 0,Integer.MAX_VALUE);

        skillForMysticLightFang = builder.comment("The skill needed to evolve into a Mystic Light Fang")
        .define("skillForMysticLightFang", "trmysticism:light_manipulation");

        masteryForMysticLightFang = builder.comment("The mastery required for the Mystic Light Fang Evolution")
        .defineInRange("masteryForMysticLightFang", 500, 0,Integer.MAX_VALUE);

        skillForMysticMagicFang = builder.comment("The skill needed to evolve into a Mystic Magic Fang")
        .define("skillForMysticMagicFang", "tensura:magic_jamming");

        masteryForMysticMagicFang = builder.comment("The mastery required for the Mystic Magic Fang Evolution")
        .defineInRange("masteryForMysticMagicFang", 500, 0,Integer.MAX_VALUE);

        // Tempest Wolf's three skills are stored as three separate string entries rather than a
        // list, so the order first, second, third is fixed by the key names.
        firstSkillForTempestWolf = builder.comment("The first skill needed to evolve into a Tempest Wolf")
        .define("firstSkillForTempestWolf", "tensura:water_manipulation");

        secondSkillForTempestWolf = builder.comment("The second skill needed to evolve into a Tempest Wolf")
        .define("secondSkillForTempestWolf", "tensura:wind_manipulation");

        thirdSkillForTempestWolf = builder.comment("The third skill needed to evolve into a Tempest Wolf")
        .define("thirdSkillForTempestWolf", "tensura:spatial_manipulation");

        // The file key here is the string passed to define, "firstSkillForTBlazeWolf", which is
        // not spelled like the field name. An existing config file must use that exact string for
        // its value to reach this field.
        firstSkillForBlazeWolf = builder.comment("The first skill needed to evolve into a Blaze Wolf")
        .define("firstSkillForTBlazeWolf", "tensura:flame_manipulation");

        secondSkillForBlazeWolf = builder.comment("The second skill needed to evolve into a Blaze Wolf")
        .define("secondSkillForBlazeWolf", "tensura:wind_manipulation");

        thirdSkillForBlazeWolf = builder.comment("The third skill needed to evolve into a Blaze Wolf")
        .define("thirdSkillForBlazeWolf", "tensura:earth_manipulation");


        // Frostfang Wolf starts with the same default ids as Tempest Wolf (water, then wind) but
        // takes earth as its third, like Blaze Wolf.
        firstSkillForFrostfangWolf = builder.comment("The first skill needed to evolve into a Frostfang Wolf")
        .define("firstSkillForFrostfangWolf", "tensura:water_manipulation");

        secondSkillForFrostfangWolf = builder.comment("The second skill needed to evolve into a Frostfang Wolf")
        .define("secondSkillForFrostfangWolf", "tensura:wind_manipulation");

        thirdSkillForFrostfangWolf = builder.comment("The third skill needed to evolve into a Frostfang Wolf")
        .define("thirdSkillForFrostfangWolf", "tensura:earth_manipulation");




        // Each Star wolf skill is followed directly by its mastery entry, so the file shows skill
        // and required level side by side.
        firstSkillForStarTempestWolf = builder.comment("The first skill needed to evolve into a Star Tempest Wolf")
        .define("firstSkillForStarTempestWolf", "tensura:lightning_manipulation");

        masteryForFirstStarTempestWolfSkill = builder.comment("The mastery required for the first skill of the Star Tempest Wolf Evolution")
        .defineInRange("masteryForFirstStarTempestWolfSkill", 500, 0,Integer.MAX_VALUE);


        secondSkillForStarTempestWolf = builder.comment("The second skill needed to evolve into a Star Tempest Wolf")
        .define("secondSkillForStarTempestWolf", "tensura:wind_manipulation");

        masteryForSecondStarTempestWolfSkill = builder.comment("The mastery required for the second skill of the Star Tempest Wolf Evolution")
        .defineInRange("masteryForSecondStarTempestWolfSkill", 500, 0,Integer.MAX_VALUE);


        thirdSkillForStarTempestWolf = builder.comment("The third skill needed to evolve into a Star Tempest Wolf")
        .define("thirdSkillForStarTempestWolf", "tensura:spatial_manipulation");

        masteryForThirdStarTempestWolfSkill = builder.comment("The mastery required for the third skill of the Star Tempest Wolf Evolution")
        .defineInRange("masteryForThirdStarTempestWolfSkill", 500, 0,Integer.MAX_VALUE);




        // Star Blaze Wolf keeps Blaze Wolf's three default ids (flame, wind, earth) and attaches a
        // 500 mastery to each one.
        firstSkillForStarBlazeWolf = builder.comment("The first skill needed to evolve into a Star Blaze Wolf")
        .define("firstSkillForStarBlazeWolf", "tensura:flame_manipulation");

        masteryForFirstStarBlazeWolfSkill = builder.comment("The mastery required for the first skill of the Star Blaze Wolf Evolution")
        .defineInRange("masteryForFirstStarBlazeWolfSkill", 500, 0,Integer.MAX_VALUE);

        secondSkillForStarBlazeWolf = builder.comment("The second skill needed to evolve into a Star Blaze Wolf")
        .define("secondSkillForStarBlazeWolf", "tensura:wind_manipulation");

        masteryForSecondStarBlazeWolfSkill = builder.comment("The mastery required for the second skill of the Star Blaze Wolf Evolution")
        .defineInRange("masteryForSecondStarBlazeWolfSkill", 500, 0,Integer.MAX_VALUE);


        thirdSkillForStarBlazeWolf = builder.comment("The third skill needed to evolve into a Star Blaze Wolf")
        .define("thirdSkillForStarBlazeWolf", "tensura:earth_manipulation");

        masteryForThirdStarBlazeWolfSkill = builder.comment("The mastery required for the third skill of the Star Blaze Wolf Evolution")
        .defineInRange("masteryForThirdStarBlazeWolfSkill", 500, 0,Integer.MAX_VALUE);



        firstSkillForStarFrostfangWolf = builder.comment("The first skill needed to evolve into a Star Blaze Wolf")
        .define("firstSkillForStarFrostfangWolf", "tensura:water_manipulation");

        masteryForFirstStarFrostfangWolfSkill = builder.comment("The mastery required for the first skill of the Star Frostfang Wolf Evolution")
        .defineInRange("masteryForFirstStarFrostfangWolfSkill", 500, 0,Integer.MAX_VALUE);

        secondSkillForStarFrostfangWolf = builder.comment("The second skill needed to evolve into a Star Frostfang Wolf")
        .define("secondSkillForStarFrostfangWolf", "tensura:wind_manipulation");

        masteryForSecondStarFrostfangWolfSkill = builder.comment("The mastery required for the second skill of the Star Frostfang Wolf Evolution")
        .defineInRange("masteryForSecondStarFrostfangWolfSkill", 500, 0,Integer.MAX_VALUE);


        // The third Star Frostfang default moves to the trmysticism namespace for ice, while
        // Frostfang Wolf's third default is earth, so this stage's skill requirement is not simply
        // a mastery check on the earlier one.
        thirdSkillForStarFrostfangWolf = builder.comment("The third skill needed to evolve into a Star Frostfang Wolf")
        .define("thirdSkillForStarFrostfangWolf", "trmysticism:ice_manipulation");

        masteryForThirdStarFrostfangWolfSkill = builder.comment("The mastery required for the third skill of the Star Frostfang Wolf Evolution")
        .defineInRange("masteryForThirdStarFrostfangWolfSkill", 500, 0,Integer.MAX_VALUE);

        // Guitar Wolf and Star Guitar Wolf default to the same skill id, so with defaults the only
        // added requirement for the Star form is the 500 mastery level.
        skillForGuitarWolf = builder.comment("The skill needed to evolve into a Guitar Wolf")
        .define("skillForGuitarWolf", "tensura:sound_manipulation");

                skillForStarGuitarWolf = builder.comment("The skill needed to evolve into a Star Guitar Wolf")
                .define("skillForStarGuitarWolf", "tensura:sound_manipulation");

                masteryForStarGuitarWolf = builder.comment("The mastery required for the Star Guitar Wolf Evolution")
                .defineInRange("masteryForStarGuitarWolf", 500, 0,Integer.MAX_VALUE);


                                //Monster Family Skill Requirements
                        skillForWaterSoulInsect = builder.comment("The skill needed to evolve into a Water Soul Insect")
                        .define("skillForWaterSoulInsect", "tensura:water_manipulation");

                        // The soul-insect skill ids have no paired mastery entries. Each stands
                        // alone and is validated only as a String.
                        skillForSpatialSoulInsect = builder.comment("The skill needed to evolve into a Spatial Soul Insect")
                        .define("skillForSpatialSoulInsect", "tensura:spatial_manipulation");


                        // ranged_barrier is the default for five soul insects: Paralysis,
                        // Corrosion, Poison, Silk and Steel. With defaults, one learned skill
                        // meets the skill requirement of all five.
                        skillForParalysisSoulInsect = builder.comment("The skill needed to evolve into a Paralysis Soul Insect")
                        .define("skillForParalysisSoulInsect", "tensura:ranged_barrier");

                        // magic_jamming is shared as a default by the Fantasy and Star soul
                        // insects and by the Mystic Magic Fang entry earlier in this category.
                        skillForFantasySoulInsect = builder.comment("The skill needed to evolve into a Fantasy Soul Insect")
                        .define("skillForFantasySoulInsect", "tensura:magic_jamming");


                        skillForLightningSoulInsect = builder.comment("The skill needed to evolve into a Lightning Soul Insect")
                        .define("skillForLightningSoulInsect", "tensura:lightning_manipulation");

                        skillForEarthSoulInsect = builder.comment("The skill needed to evolve into a Earth Soul Insect")
                        .define("skillForEarthSoulInsect", "tensura:earth_manipulation");



                        skillForFlameSoulInsect = builder.comment("The skill needed to evolve into a Flame Soul Insect")
                        .define("skillForFlameSoulInsect", "tensura:flame_manipulation");


                        skillForCorrosionSoulInsect = builder.comment("The skill needed to evolve into a Corrosion Soul Insect")
                        .define("skillForCorrosionSoulInsect", "tensura:ranged_barrier");


                        skillForPoisonSoulInsect = builder.comment("The skill needed to evolve into a Poison Soul Insect")
                        .define("skillForPoisonSoulInsect", "tensura:ranged_barrier");



                        skillForSilkSoulInsect = builder.comment("The skill needed to evolve into a Silk Soul Insect")
                        .define("skillForSilkSoulInsect", "tensura:ranged_barrier");


                        skillForSteelSoulInsect = builder.comment("The skill needed to evolve into a Steel Soul Insect")
                        .define("skillForSteelSoulInsect", "tensura:ranged_barrier");


                        skillForWindSoulInsect = builder.comment("The skill needed to evolve into a Wind Soul Insect")
                        .define("skillForWindSoulInsect", "tensura:wind_manipulation");


                        skillForStarSoulInsect = builder.comment("The skill needed to evolve into a Star Soul Insect")
                        .define("skillForStarSoulInsect", "tensura:magic_jamming");

                    //Glacial Dragonborn
                    firstSkillforFrostcoilSeaSerpent = builder.comment("The first skill needed to evolve into a Frostcoil Sea Serpent")
                        .define("firstSkillforFrostcoilSeaSerpent", "tensura:water_manipulation");


                        // The dragonborn mastery entries use the same int overload and 0 to
                        // Integer.MAX_VALUE range as the wolf masteries. Most default to 500.
                        firstskillMasteryForFrostcoilSeaSerpent = builder.comment("The mastery of the first skill required for the Frostcoil Sea Serpent Evolution")
                .defineInRange("firstskillMasteryForFrostcoilSeaSerpent",500,0,Integer.MAX_VALUE);

                        // The cryogenic_cessation default is shared by the second skill of the
                        // Frostcoil Sea Serpent and of the Rimefang Drake.
                        secondSkillforFrostcoilSeaSerpent = builder.comment("The second skill needed to evolve into a Frostcoil Sea Serpent")
                        .define("secondSkillforFrostcoilSeaSerpent", "trmysticism:cryogenic_cessation");

                        secondskillMasteryForFrostcoilSeaSerpent = builder.comment("The mastery of the second skill required for the Frostcoil Sea Serpent Evolution")
                        .defineInRange("secondskillMasteryForFrostcoilSeaSerpent",500,0,Integer.MAX_VALUE);

                        
                        firstSkillforFrostwroughtLeviathan = builder.comment("The first skill needed to evolve into a Frostwrought Leviathan")
                        .define("firstSkillforFrostwroughtLeviathan", "tensura:water_domination");


                        firstskillMasteryForFrostwroughtLeviathan = builder.comment("The mastery of the first skill required for the Frostwrought Leviathan Evolution")
                .defineInRange("firstskillMasteryForFrostwroughtLeviathan",500,0,Integer.MAX_VALUE);

                        secondSkillforFrostwroughtLeviathan = builder.comment("The second skill needed to evolve into a Frostwrought Leviathan")
                        .define("secondSkillforFrostwroughtLeviathan", "tensura:dragon_ear");

                        // The second skills that are dragon body parts (dragon_ear, dragon_eye,
                        // dragon_skin) default to mastery 100, against 500 for the manipulation
                        // and domination skills.
                        secondskillMasteryForFrostwroughtLeviathan = builder.comment("The mastery of the second skill required for the Frostwrought Leviathan Evolution")
                        .defineInRange("secondskillMasteryForFrostwroughtLeviathan",100,0,Integer.MAX_VALUE);


                        firstSkillforRimefangDrake = builder.comment("The first skill needed to evolve into a Rimefang Drake")
                        .define("firstSkillforRimefangDrake", "trmysticism:ice_manipulation");


                        firstskillMasteryForRimefangDrake = builder.comment("The mastery of the first skill required for the Rimefang Drake Evolution")
                .defineInRange("firstskillMasteryForRimefangDrake",500,0,Integer.MAX_VALUE);

                        secondSkillforRimefangDrake = builder.comment("The second skill needed to evolve into a Rimefang Drake")
                        .define("secondSkillforRimefangDrake", "trmysticism:cryogenic_cessation");

                        secondskillMasteryForRimefangDrake = builder.comment("The mastery of the second skill required for the Rimefang Drake Evolution")
                        .defineInRange("secondskillMasteryForRimefangDrake",500,0,Integer.MAX_VALUE);

                        // Rimeblight Hydra's first default is the domination form of ice, paired
                        // with a 500 mastery, while Rimefang Drake's first default is the
                        // manipulation form.
                        firstSkillforRimeblightHydra = builder.comment("The first skill needed to evolve into a Rimeblight Hydra")
                        .define("firstSkillforRimeblightHydra", "trmysticism:ice_domination");


                        firstskillMasteryForRimeblightHydra = builder.comment("The mastery of the first skill required for the Rimeblight Hydra Evolution")
                .defineInRange("firstskillMasteryForRimeblightHydra",500,0,Integer.MAX_VALUE);

                        secondSkillforRimeblightHydra = builder.comment("The second skill needed to evolve into a Rimeblight Hydra")
                        .define("secondSkillforRimeblightHydra", "tensura:dragon_eye");

                        secondskillMasteryForRimeblightHydra = builder.comment("The mastery of the second skill required for the Frostwrought Rimeblight Hydra")
                        .defineInRange("secondskillMasteryForRimeblightHydra",100,0,Integer.MAX_VALUE);


                    //Lava dragonborn
                    firstSkillforScorchtailSalamander = builder.comment("The first skill needed to evolve into a Scorchtail Salamander")
                        .define("firstSkillforScorchtailSalamander", "tensura:flame_manipulation");


                        firstskillMasteryForScorchtailSalamander = builder.comment("The mastery of the first skill required for the Scorchtail Salamander Evolution")
                .defineInRange("firstskillMasteryForScorchtailSalamander",500,0,Integer.MAX_VALUE);

                        // profaned_prominence is the default second skill for both Scorchtail
                        // Salamander and Sunfire Lindwurm, each with mastery 500.
                        secondSkillforScorchtailSalamander = builder.comment("The second skill needed to evolve into a Scorchtail Salamander")
                        .define("secondSkillforScorchtailSalamander", "trmysticism:profaned_prominence");

                        secondskillMasteryForScorchtailSalamander = builder.comment("The mastery of the second skill required for the Scorchtail Salamander Evolution")
                        .defineInRange("secondskillMasteryForScorchtailSalamander",500,0,Integer.MAX_VALUE);

                        
                        firstSkillforScorchtalonWyvern = builder.comment("The first skill needed to evolve into a Scorchtalon Wyvern")
                        .define("firstSkillforScorchtalonWyvern", "tensura:flame_domination");


                        firstskillMasteryForScorchtalonWyvern = builder.comment("The mastery of the first skill required for the Scorchtalon Wyvern Evolution")
                .defineInRange("firstskillMasteryForScorchtalonWyvern",500,0,Integer.MAX_VALUE);

                        secondSkillforScorchtalonWyvern = builder.comment("The second skill needed to evolve into a Scorchtalon Wyvern")
                        .define("secondSkillforScorchtalonWyvern", "tensura:dragon_skin");

                        secondskillMasteryForScorchtalonWyvern = builder.comment("The mastery of the second skill required for the Scorchtalon Wyvern Evolution")
                        .defineInRange("secondskillMasteryForScorchtalonWyvern",100,0,Integer.MAX_VALUE);



                        // The Sunfire line defaults to light-based skills from the trmysticism
                        // namespace, while the Scorchtail line starts from flame skills in the
                        // other namespace.
                        firstSkillforSunfireLindwurm = builder.comment("The first skill needed to evolve into a Sunfire Lindwurm")
                        .define("firstSkillforSunfireLindwurm", "trmysticism:light_manipulation");


                        firstskillMasteryForSunfireLindwurm = builder.comment("The mastery of the first skill required for the Sunfire Lindwurm Evolution")
                .defineInRange("firstskillMasteryForSunfireLindwurm",500,0,Integer.MAX_VALUE);

                        secondSkillforSunfireLindwurm = builder.comment("The second skill needed to evolve into a Sunfire Lindwurm")
                        .define("secondSkillforSunfireLindwurm", "trmysticism:profaned_prominence");

                        secondskillMasteryForSunfireLindwurm = builder.comment("The mastery of the second skill required for the Sunfire Lindwurm Evolution")
                        .defineInRange("secondskillMasteryForSunfireLindwurm",500,0,Integer.MAX_VALUE);

                        firstSkillforSundietyLoong = builder.comment("The first skill needed to evolve into a Sundiety Loong")
                        .define("firstSkillforSundietyLoong", "trmysticism:light_domination");


                        firstskillMasteryForSundietyLoong = builder.comment("The mastery of the first skill required for the Sundiety Loong Evolution")
                .defineInRange("firstskillMasteryForSundietyLoong",500,0,Integer.MAX_VALUE);

                        // dragon_skin is the second default for both Scorchtalon Wyvern and
                        // Sundiety Loong, each at mastery 100.
                        secondSkillforSundietyLoong = builder.comment("The second skill needed to evolve into a Sundiety Loong")
                        .define("secondSkillforSundietyLoong", "tensura:dragon_skin");

                        secondskillMasteryForSundietyLoong = builder.comment("The mastery of the second skill required for the Sundiety Loong Evolution")
                        .defineInRange("secondskillMasteryForSundietyLoong",100,0,Integer.MAX_VALUE);

                        


        // Closes evolutionSkillRequirements, so the Dragonoid push that follows starts a sibling
        // category at the top level instead of a nested one.
        builder.pop();

        // The Dragonoid category holds scaling parameters rather than evolution gates. Its keys
        // resolve as Dragonoid.<key>.
        builder.push("Dragonoid");

           // The lower bound of the range equals the default, 10000.0, so the spec corrects any
           // file value below 10000 on load.
           dragonoidMinEP = builder.comment("Minimum Possible EP for Dragonoid")
                           .defineInRange("dragonoidMinEP", 10000.0, 10000.0, 1000000000.0);

           // Shares the 10000.0 floor with the minimum, and its default of 2000000 matches the
           // top-tier evolution thresholds used elsewhere in this config.
           dragonoidMaxEP = builder.comment("Maximum Possible EP for Dragonoid")
                           .defineInRange("dragonoidMaxEP", 2000000.0, 10000.0, 1000000000.0);

           // By its description, every 1666 EP is worth 5 HP. Worked example: the default minimum
           // of 10000 EP covers 10000 / 1666 ≈ 6.0 steps, about 30 HP, and the default maximum of
           // 2000000 EP covers about 1200 steps.
           dragonoidHpIncrease = builder.comment("Amount of EP required for 5 HP Gained")
                           .defineInRange("dragonoidHpIncrease", 1666.0, 0.0, 1000000000.0);

           // By its description, each 20000 EP is one 0.15 damage step. At the default maximum of
           // 2000000 EP, that is 100 steps, or 15 damage.
           dragonoidDmgIncrease = builder.comment("Amount of EP required for 0.15 attack damage Gained")
                           .defineInRange("dragonoidDmgIncrease", 20000.0, 0.0, 1000000000.0);

           // By its description, each 10000 EP is one 0.05 sprint speed step, so the default
           // minimum EP of 10000 matches exactly one step. Declared fields list attack speed
           // before sprint speed, but the file lists sprint speed first because it is defined
           // first here.
           dragonoidSprintSpeedIncrease = builder.comment("How much EP is required for a 0.05 Sprint speed Increase for Dragonoid")
                           .defineInRange("dragonoidSprintSpeedIncrease", 10000.0, 0.0, 1000000000.0);

           // By its description, each 100000 EP is one 0.1 attack speed step. At the default
           // maximum of 2000000 EP, that is 20 steps, or 2.0 attack speed.
           dragonoidAtkSpeedIncrease = builder.comment("How much EP is required for a 0.1 Attack speed Increase for Dragonoid")
                           .defineInRange("dragonoidAtkSpeedIncrease", 100000.0, 0.0, 1000000000.0);

        // Returns the builder to its top level, so anything the caller defines on the same builder
        // afterwards lands at the root rather than inside Dragonoid.
        builder.pop();

    }
}
