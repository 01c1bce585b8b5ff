/*
 * Declares the ids of the races listed here and, when the race registry is being filled, pairs
 * each id with a newly built race object. Forge finds the class through its subscriber annotation
 * and calls register on the mod event bus, and the lambda inside runs only for the event whose key
 * is the race registry. The constants are initialised in declaration order when the class loads,
 * which happens before register can run, so every id is non-null by the time the lambda reads it.
 * Any ResourceLocation with the same namespace and path compares equal to the matching constant,
 * so other code can find a race by value.
 */
package io.github.Talvovo.trmysticism.registry.race;

import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.race.angel.ArchAngelRace;
import io.github.Talvovo.trmysticism.race.angel.CherubRace;
import io.github.Talvovo.trmysticism.race.angel.GreaterAngelRace;
import io.github.Talvovo.trmysticism.race.angel.LesserAngelRace;
import io.github.Talvovo.trmysticism.race.angel.SeraphimRace;
import io.github.Talvovo.trmysticism.race.chaos.ChaosDollRace;
import io.github.Talvovo.trmysticism.race.chaos.ChaosMetalloidRace;
import io.github.Talvovo.trmysticism.race.daemonDoll.ArchDollRace;
import io.github.Talvovo.trmysticism.race.daemonDoll.DaemonDollRace;
import io.github.Talvovo.trmysticism.race.daemonDoll.DevilDollRace;
import io.github.Talvovo.trmysticism.race.daemonDoll.GreaterDollRace;
import io.github.Talvovo.trmysticism.race.direwolf.DirewolfRace;
import io.github.Talvovo.trmysticism.race.direwolf.DivineWolfRace;
import io.github.Talvovo.trmysticism.race.direwolf.blaze.BlazeWolfRace;
import io.github.Talvovo.trmysticism.race.direwolf.blaze.StarBlazeWolfRace;
import io.github.Talvovo.trmysticism.race.direwolf.darkness.DarkFangRace;
import io.github.Talvovo.trmysticism.race.direwolf.darkness.MysticDarkFangRace;
import io.github.Talvovo.trmysticism.race.direwolf.earth.BrownFangRace;
import io.github.Talvovo.trmysticism.race.direwolf.earth.MysticBrownFangRace;
import io.github.Talvovo.trmysticism.race.direwolf.flame.MysticRedFangRace;
import io.github.Talvovo.trmysticism.race.direwolf.flame.RedFangRace;
import io.github.Talvovo.trmysticism.race.direwolf.frostfang.FrostfangWolfRace;
import io.github.Talvovo.trmysticism.race.direwolf.frostfang.StarFrostfangWolfRace;
import io.github.Talvovo.trmysticism.race.direwolf.guitar.GuitarWolfRace;
import io.github.Talvovo.trmysticism.race.direwolf.guitar.StarGuitarWolfRace;
import io.github.Talvovo.trmysticism.race.direwolf.light.LightFangRace;
import io.github.Talvovo.trmysticism.race.direwolf.light.MysticLightFangRace;
import io.github.Talvovo.trmysticism.race.direwolf.magic.MagicFangRace;
import io.github.Talvovo.trmysticism.race.direwolf.magic.MysticMagicFangRace;
import io.github.Talvovo.trmysticism.race.direwolf.space.MysticPurpleFangRace;
import io.github.Talvovo.trmysticism.race.direwolf.space.PurpleFangRace;
import io.github.Talvovo.trmysticism.race.direwolf.tempest.StarTempestWolfRace;
import io.github.Talvovo.trmysticism.race.direwolf.tempest.TempestWolfRace;
import io.github.Talvovo.trmysticism.race.direwolf.water.BlueFangRace;
import io.github.Talvovo.trmysticism.race.direwolf.water.MysticBlueFangRace;
import io.github.Talvovo.trmysticism.race.direwolf.wind.GreenFangRace;
import io.github.Talvovo.trmysticism.race.direwolf.wind.MysticGreenFangRace;
import io.github.Talvovo.trmysticism.race.dragonoid.DragonoidRace;
import io.github.Talvovo.trmysticism.race.elemental.ElementalQueenRace;
import io.github.Talvovo.trmysticism.race.elemental.GreaterSpiritRace;
import io.github.Talvovo.trmysticism.race.elemental.LesserSpiritRace;
import io.github.Talvovo.trmysticism.race.elemental.MediumSpiritRace;
import io.github.Talvovo.trmysticism.race.elemental.PixieRace;
import io.github.Talvovo.trmysticism.race.elemental.SpiritLordRace;
import io.github.Talvovo.trmysticism.race.elemental.pixie.DivineFoliarisRace;
import io.github.Talvovo.trmysticism.race.elemental.pixie.DryadRace;
import io.github.Talvovo.trmysticism.race.elemental.pixie.VerdantLordRace;
import io.github.Talvovo.trmysticism.race.fallen.ArchFallenRace;
import io.github.Talvovo.trmysticism.race.fallen.FallenLordRace;
import io.github.Talvovo.trmysticism.race.fallen.FallenRace;
import io.github.Talvovo.trmysticism.race.fallen.GreaterFallenRace;
import io.github.Talvovo.trmysticism.race.fallen.LesserFallenRace;
import io.github.Talvovo.trmysticism.race.fallenAngel.FallenArchangelRace;
import io.github.Talvovo.trmysticism.race.fallenAngel.FallenCherubRace;
import io.github.Talvovo.trmysticism.race.fallenAngel.FallenGreaterAngelRace;
import io.github.Talvovo.trmysticism.race.fallenAngel.FallenLesserAngelRace;
import io.github.Talvovo.trmysticism.race.fallenAngel.FallenSeraphimRace;
import io.github.Talvovo.trmysticism.race.insect.InsectRace;
import io.github.Talvovo.trmysticism.race.insect.ant.AntRace;
import io.github.Talvovo.trmysticism.race.insect.ant.fire.DivineFireAntRace;
import io.github.Talvovo.trmysticism.race.insect.ant.fire.FireAntInsectarRace;
import io.github.Talvovo.trmysticism.race.insect.ant.fire.FireAntRace;
import io.github.Talvovo.trmysticism.race.insect.ant.fire.FireAntSaintRace;
import io.github.Talvovo.trmysticism.race.insect.ant.fire.FlameSoulInsectRace;
import io.github.Talvovo.trmysticism.race.insect.ant.hardshell.DivineHardshellAntRace;
import io.github.Talvovo.trmysticism.race.insect.ant.hardshell.EarthSoulInsectRace;
import io.github.Talvovo.trmysticism.race.insect.ant.hardshell.HardshellAntInsectarRace;
import io.github.Talvovo.trmysticism.race.insect.ant.hardshell.HardshellAntRace;
import io.github.Talvovo.trmysticism.race.insect.ant.hardshell.HardshellAntSaintRace;
import io.github.Talvovo.trmysticism.race.insect.beetle.BeetleRace;
import io.github.Talvovo.trmysticism.race.insect.beetle.drone.DivineDroneBeetleRace;
import io.github.Talvovo.trmysticism.race.insect.beetle.drone.DroneBeetleInsectarRace;
import io.github.Talvovo.trmysticism.race.insect.beetle.drone.DroneBeetleRace;
import io.github.Talvovo.trmysticism.race.insect.beetle.drone.DroneBeetleSaintRace;
import io.github.Talvovo.trmysticism.race.insect.beetle.drone.LightningSoulInsectRace;
import io.github.Talvovo.trmysticism.race.insect.beetle.stag.DivineStagBeetleRace;
import io.github.Talvovo.trmysticism.race.insect.beetle.stag.FantasySoulinsectRace;
import io.github.Talvovo.trmysticism.race.insect.beetle.stag.StagBeetleInsectarRace;
import io.github.Talvovo.trmysticism.race.insect.beetle.stag.StagBeetleRace;
import io.github.Talvovo.trmysticism.race.insect.beetle.stag.StagBeetleSaintRace;
import io.github.Talvovo.trmysticism.race.insect.centipede.CentipedeRace;
import io.github.Talvovo.trmysticism.race.insect.centipede.blue.BlueCentipedeInsectarRace;
import io.github.Talvovo.trmysticism.race.insect.centipede.blue.BlueCentipedeRace;
import io.github.Talvovo.trmysticism.race.insect.centipede.blue.BlueCentipedeSaintRace;
import io.github.Talvovo.trmysticism.race.insect.centipede.blue.DivineBlueCentipedeRace;
import io.github.Talvovo.trmysticism.race.insect.centipede.blue.WaterSoulInsectRace;
import io.github.Talvovo.trmysticism.race.insect.centipede.purple.DivinePurpleCentipedeRace;
import io.github.Talvovo.trmysticism.race.insect.centipede.purple.PurpleCentipedeInsectarRace;
import io.github.Talvovo.trmysticism.race.insect.centipede.purple.PurpleCentipedeRace;
import io.github.Talvovo.trmysticism.race.insect.centipede.purple.PurpleCentipedeSaintRace;
import io.github.Talvovo.trmysticism.race.insect.centipede.purple.SpatialSoulInsectRace;
import io.github.Talvovo.trmysticism.race.insect.centipede.yellow.DivineYellowCentipedeRace;
import io.github.Talvovo.trmysticism.race.insect.centipede.yellow.ParalysisSoulInsectRace;
import io.github.Talvovo.trmysticism.race.insect.centipede.yellow.YellowCentipedeInsectarRace;
import io.github.Talvovo.trmysticism.race.insect.centipede.yellow.YellowCentipedeRace;
import io.github.Talvovo.trmysticism.race.insect.centipede.yellow.YellowCentipedeSaintRace;
import io.github.Talvovo.trmysticism.race.insect.scorpion.ScorpionRace;
import io.github.Talvovo.trmysticism.race.insect.scorpion.deathstalker.CorrosionSoulInsectRace;
import io.github.Talvovo.trmysticism.race.insect.scorpion.deathstalker.DeathstalkerScorpionInsectarRace;
import io.github.Talvovo.trmysticism.race.insect.scorpion.deathstalker.DeathstalkerScorpionRace;
import io.github.Talvovo.trmysticism.race.insect.scorpion.deathstalker.DeathstalkerScorpionSaintRace;
import io.github.Talvovo.trmysticism.race.insect.scorpion.deathstalker.DivineDeathstalkerScorpionRace;
import io.github.Talvovo.trmysticism.race.insect.scorpion.king.DivineEmperorScorpionRace;
import io.github.Talvovo.trmysticism.race.insect.scorpion.king.EmperorScorpionRace;
import io.github.Talvovo.trmysticism.race.insect.scorpion.king.KingScorpionInsectarRace;
import io.github.Talvovo.trmysticism.race.insect.scorpion.king.KingScorpionRace;
import io.github.Talvovo.trmysticism.race.insect.scorpion.king.PoisonSoulInsectRace;
import io.github.Talvovo.trmysticism.race.insect.spider.SpiderRace;
import io.github.Talvovo.trmysticism.race.insect.spider.black.BlackSpiderInsectarRace;
import io.github.Talvovo.trmysticism.race.insect.spider.black.BlackSpiderRace;
import io.github.Talvovo.trmysticism.race.insect.spider.black.BlackSpiderSaintRace;
import io.github.Talvovo.trmysticism.race.insect.spider.black.DivineBlackSpiderRace;
import io.github.Talvovo.trmysticism.race.insect.spider.black.SilkSoulInsectRace;
import io.github.Talvovo.trmysticism.race.insect.spider.knight.DivineKnightSpiderRace;
import io.github.Talvovo.trmysticism.race.insect.spider.knight.KnightSpiderInsectarRace;
import io.github.Talvovo.trmysticism.race.insect.spider.knight.KnightSpiderRace;
import io.github.Talvovo.trmysticism.race.insect.spider.knight.KnightSpiderSaintRace;
import io.github.Talvovo.trmysticism.race.insect.spider.knight.SteelSoulInsectRace;
import io.github.Talvovo.trmysticism.race.insect.wasp.WaspRace;
import io.github.Talvovo.trmysticism.race.insect.wasp.army.ArmyWaspInsectarRace;
import io.github.Talvovo.trmysticism.race.insect.wasp.army.ArmyWaspRace;
import io.github.Talvovo.trmysticism.race.insect.wasp.army.ArmyWaspSaintRace;
import io.github.Talvovo.trmysticism.race.insect.wasp.army.DivineArmyWaspRace;
import io.github.Talvovo.trmysticism.race.insect.wasp.army.WindSoulInsectRace;
import io.github.Talvovo.trmysticism.race.insect.wasp.queen.DivineEmpressWaspRace;
import io.github.Talvovo.trmysticism.race.insect.wasp.queen.EmpressWasp;
import io.github.Talvovo.trmysticism.race.insect.wasp.queen.QueenWaspInsectarRace;
import io.github.Talvovo.trmysticism.race.insect.wasp.queen.QueenWaspRace;
import io.github.Talvovo.trmysticism.race.insect.wasp.queen.StarSoulInsectRace;
import io.github.Talvovo.trmysticism.race.phantom.FiedOfficerRace;
import io.github.Talvovo.trmysticism.race.phantom.GeneralRace;
import io.github.Talvovo.trmysticism.race.phantom.MysticAngelRace;
import io.github.Talvovo.trmysticism.race.phantom.PhantomRace;
import io.github.Talvovo.trmysticism.race.phantom.StaffOfficerRace;
import io.github.Talvovo.trmysticism.race.sculk.SculkWormRace;
import io.github.Talvovo.trmysticism.race.sculk.charged.ChargedPerforatorRace;
import io.github.Talvovo.trmysticism.race.sculk.charged.DissonanceDeityRace;
import io.github.Talvovo.trmysticism.race.sculk.charged.LightningAberration;
import io.github.Talvovo.trmysticism.race.sculk.charged.OverloadingWormRace;
import io.github.Talvovo.trmysticism.race.sculk.molten.EnflamedAberrationRace;
import io.github.Talvovo.trmysticism.race.sculk.molten.MagmaWormRace;
import io.github.Talvovo.trmysticism.race.sculk.molten.MoltenPerforatorRace;
import io.github.Talvovo.trmysticism.race.sculk.molten.ViolenceDeity;
import io.github.Talvovo.trmysticism.race.sculk.normal.ReaperAberrationRace;
import io.github.Talvovo.trmysticism.race.sculk.normal.SoulAberrationRace;
import io.github.Talvovo.trmysticism.race.sculk.normal.SoulShriekerRace;
import io.github.Talvovo.trmysticism.race.sculk.normal.WardenRace;
import io.github.Talvovo.trmysticism.race.tengu.DivineTenguRace;
import io.github.Talvovo.trmysticism.race.tengu.TenguRace;
import io.github.Talvovo.trmysticism.race.tengu.TenguSaintRace;
import io.github.Talvovo.trmysticism.race.wyrm.AttunedWyrmRace;
import io.github.Talvovo.trmysticism.race.wyrm.glacier.GreaterGlacierWyrmRace;
import io.github.Talvovo.trmysticism.race.wyrm.glacier.LesserGlacierWyrmRace;
import io.github.Talvovo.trmysticism.race.wyrm.glacier.drake.RimeBlightHydraRace;
import io.github.Talvovo.trmysticism.race.wyrm.glacier.drake.RimefangDrakeRace;
import io.github.Talvovo.trmysticism.race.wyrm.glacier.serpent.FrostcoilSeaSerpentRace;
import io.github.Talvovo.trmysticism.race.wyrm.glacier.serpent.FrostwroughtLeviathanRace;
import io.github.Talvovo.trmysticism.race.wyrm.pyre.GreaterPyreWyrmRace;
import io.github.Talvovo.trmysticism.race.wyrm.pyre.LesserPyreWyrmRace;
import io.github.Talvovo.trmysticism.race.wyrm.pyre.scorch.ScorchtailSalamanderRace;
import io.github.Talvovo.trmysticism.race.wyrm.pyre.scorch.ScorchtalonWyvernRace;
import io.github.Talvovo.trmysticism.race.wyrm.pyre.sun.SundietyLoongRace;
import io.github.Talvovo.trmysticism.race.wyrm.pyre.sun.SunfireLindwurmRace;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "trmysticism", bus = Mod.EventBusSubscriber.Bus.MOD)
public class MysticismRaces {

    /**
     * SCULK_WORM prints as trmysticism:sculk_worm and equals any ResourceLocation built from the
     * same two strings. ResourceLocation throws when a path contains anything other than lowercase
     * letters, digits and the characters _ - . /. These constructors run during static
     * initialisation, so one bad path, for example an uppercase letter, stops the whole class from
     * loading and none of the races get registered.
     */
    public static final ResourceLocation SCULK_WORM = new ResourceLocation("trmysticism", "sculk_worm");
    public static final ResourceLocation SOUL_SHRIEKER = new ResourceLocation("trmysticism", "soul_shrieker");
    public static final ResourceLocation WARDEN = new ResourceLocation("trmysticism", "warden");
    public static final ResourceLocation SOUL_ABERRATION = new ResourceLocation("trmysticism", "soul_aberration");
    public static final ResourceLocation REAPER_ABERRATION = new ResourceLocation("trmysticism", "reaper_aberration");
    /**
     * MOLTEN_PERFORATOR through VIOLENCE_DEITY pair with classes imported from sculk.molten, and
     * CHARGED_PERFORATOR through DISSONANCE_DEITY pair with sculk.charged. The first five pair
     * with SculkWormRace from sculk and four classes from sculk.normal. The id path and the class
     * are linked only by the register calls below, not by any naming rule.
     */
    public static final ResourceLocation MOLTEN_PERFORATOR = new ResourceLocation("trmysticism", "molten_perforator");
    public static final ResourceLocation MAGMA_WORM = new ResourceLocation("trmysticism", "magma_worm");
    public static final ResourceLocation ENFLAMED_ABERRATION = new ResourceLocation("trmysticism", "enflamed_aberration");
    /**
     * Paired below with ViolenceDeity, whose class name lacks the Race suffix that most neighbours
     * carry. LIGHTNING_ABERRATION has the same mismatch with LightningAberration. The registry
     * stores entries under this id alone, so renaming either class leaves the stored id unchanged,
     * while changing this path string changes the id itself.
     */
    public static final ResourceLocation VIOLENCE_DEITY = new ResourceLocation("trmysticism", "violence_deity");
    public static final ResourceLocation CHARGED_PERFORATOR = new ResourceLocation("trmysticism", "charged_perforator");
    public static final ResourceLocation OVERLOADING_WORM = new ResourceLocation("trmysticism", "overloading_worm");
    public static final ResourceLocation LIGHTNING_ABERRATION = new ResourceLocation("trmysticism", "lightning_aberration");
    public static final ResourceLocation DISSONANCE_DEITY = new ResourceLocation("trmysticism", "dissonance_deity");

    /**
     * A group of one: the only id whose race comes from the dragonoid package. It is registered on
     * its own between the sculk block and the insect block.
     */
    public static final ResourceLocation DRAGONOID = new ResourceLocation("trmysticism", "dragonoid");

    /**
     * The seven base insect ids, each registered below with its own class: InsectRace from the
     * insect package and one class from each of its sub-packages. Field order has no effect on
     * registration. WASP is declared before ANT here, but the calls below register CENTIPEDE
     * second and WASP before ANT, and only the call order decides when each race enters the
     * registry.
     */
    public static final ResourceLocation INSECT = new ResourceLocation("trmysticism", "insect");
    public static final ResourceLocation BEETLE = new ResourceLocation("trmysticism", "beetle");
    public static final ResourceLocation WASP = new ResourceLocation("trmysticism", "wasp");
    public static final ResourceLocation ANT = new ResourceLocation("trmysticism", "ant");
    public static final ResourceLocation CENTIPEDE = new ResourceLocation("trmysticism", "centipede");
    public static final ResourceLocation SCORPION = new ResourceLocation("trmysticism", "scorpion");
    public static final ResourceLocation SPIDER = new ResourceLocation("trmysticism", "spider");
    /**
     * Ids of the generic insect tiers (InsectarRace, SoulInsectRace, DivineInsect). Their lines
     * register races of their own, so these ids are named by evolution links only and are not
     * registered.
     */
    public static final ResourceLocation INSECTAR = new ResourceLocation("trmysticism", "insectar");
    public static final ResourceLocation SOUL_INSECT = new ResourceLocation("trmysticism", "soul_insect");
    public static final ResourceLocation INSECT_SAINT = new ResourceLocation("trmysticism", "insect_saint");
    public static final ResourceLocation DIVINE_INSECT = new ResourceLocation("trmysticism", "divine_insect");


    /**
     * Each insect line uses five ids shaped base, base_insectar, X_soul_insect, base_saint and
     * divine_base. X is a per-line word, such as fantasy here and lightning for the drone beetle,
     * not the base name. That makes the soul-insect id the one path of the five that cannot be
     * built from the base path. Example: from stag_beetle you can form stag_beetle_insectar,
     * stag_beetle_saint and divine_stag_beetle, but not fantasy_soul_insect.
     */
    public static final ResourceLocation STAG_BEETLE = new ResourceLocation("trmysticism", "stag_beetle");
    public static final ResourceLocation STAG_BEETLE_INSECTAR = new ResourceLocation("trmysticism", "stag_beetle_insectar");
    public static final ResourceLocation FANTASY_SOUL_INSECT = new ResourceLocation("trmysticism", "fantasy_soul_insect");
    public static final ResourceLocation STAG_BEETLE_SAINT = new ResourceLocation("trmysticism", "stag_beetle_saint");
    public static final ResourceLocation DIVINE_STAG_BEETLE = new ResourceLocation("trmysticism", "divine_stag_beetle");
    public static final ResourceLocation DRONE_BEETLE = new ResourceLocation("trmysticism", "drone_beetle");
    public static final ResourceLocation DRONE_BEETLE_INSECTAR = new ResourceLocation("trmysticism", "drone_beetle_insectar");
    public static final ResourceLocation LIGHTNING_SOUL_INSECT = new ResourceLocation("trmysticism", "lightning_soul_insect");
    public static final ResourceLocation DRONE_BEETLE_SAINT = new ResourceLocation("trmysticism", "drone_beetle_saint");
    public static final ResourceLocation DIVINE_DRONE_BEETLE = new ResourceLocation("trmysticism", "divine_drone_beetle");


    /**
     * Three centipede lines, blue, purple and yellow, follow the five-id shape. Their soul ids use
     * water, spatial and paralysis, and these match the soul-insect classes imported from each
     * colour's sub-package under insect.centipede.
     */
    public static final ResourceLocation BLUE_CENTIPEDE = new ResourceLocation("trmysticism", "blue_centipede");
    public static final ResourceLocation BLUE_CENTIPEDE_INSECTAR = new ResourceLocation("trmysticism", "blue_centipede_insectar");
    public static final ResourceLocation WATER_SOUL_INSECT = new ResourceLocation("trmysticism", "water_soul_insect");
    public static final ResourceLocation BLUE_CENTIPEDE_SAINT = new ResourceLocation("trmysticism", "blue_centipede_saint");
    public static final ResourceLocation DIVINE_BLUE_CENTIPEDE = new ResourceLocation("trmysticism", "divine_blue_centipede");
    public static final ResourceLocation PURPLE_CENTIPEDE = new ResourceLocation("trmysticism", "purple_centipede");
    public static final ResourceLocation PURPLE_CENTIPEDE_INSECTAR = new ResourceLocation("trmysticism","purple_centipede_insectar");
    public static final ResourceLocation SPATIAL_SOUL_INSECT = new ResourceLocation("trmysticism", "spatial_soul_insect");
    public static final ResourceLocation PURPLE_CENTIPEDE_SAINT = new ResourceLocation("trmysticism","purple_centipede_saint");
    public static final ResourceLocation DIVINE_PURPLE_CENTIPEDE = new ResourceLocation("trmysticism","divine_purple_centipede");
    public static final ResourceLocation YELLOW_CENTIPEDE = new ResourceLocation("trmysticism", "yellow_centipede");
    public static final ResourceLocation YELLOW_CENTIPEDE_INSECTAR = new ResourceLocation("trmysticism","yellow_centipede_insectar");
    public static final ResourceLocation PARALYSIS_SOUL_INSECT = new ResourceLocation("trmysticism","paralysis_soul_insect");
    public static final ResourceLocation YELLOW_CENTIPEDE_SAINT = new ResourceLocation("trmysticism","yellow_centipede_saint");
    public static final ResourceLocation DIVINE_YELLOW_CENTIPEDE = new ResourceLocation("trmysticism","divine_yellow_centipede");

    /**
     * The deathstalker line keeps the full five-id shape, and its soul id uses the word corrosion.
     * All five classes are imported from insect.scorpion.deathstalker.
     */
    public static final ResourceLocation DEATHSTALKER_SCORPION = new ResourceLocation("trmysticism", "deathstalker_scorpion");
    public static final ResourceLocation DEATHSTALKER_SCORPION_INSECTAR = new ResourceLocation("trmysticism","deathstalker_scorpion_insectar");
    public static final ResourceLocation CORROSION_SOUL_INSECT = new ResourceLocation("trmysticism","corrosion_soul_insect");
    public static final ResourceLocation DEATHSTALKER_SCORPION_SAINT = new ResourceLocation("trmysticism","deathstalker_scorpion_saint");
    public static final ResourceLocation DIVINE_DEATHSTALKER_SCORPION = new ResourceLocation("trmysticism","divine_deathstalker_scorpion");
    /**
     * The king scorpion line breaks the five-id shape. There is no KING_SCORPION_SAINT;
     * EMPEROR_SCORPION fills that slot, and the divine id is built from emperor instead of king
     * (divine_emperor_scorpion). Neither of those two paths can be formed from king_scorpion by
     * adding a prefix or suffix. All five classes come from insect.scorpion.king.
     */
    public static final ResourceLocation KING_SCORPION = new ResourceLocation("trmysticism", "king_scorpion");
    public static final ResourceLocation KING_SCORPION_INSECTAR = new ResourceLocation("trmysticism","king_scorpion_insectar");
    public static final ResourceLocation POISON_SOUL_INSECT = new ResourceLocation("trmysticism","poison_soul_insect");
    public static final ResourceLocation EMPEROR_SCORPION = new ResourceLocation("trmysticism","emperor_scorpion");
    public static final ResourceLocation DIVINE_EMPEROR_SCORPION = new ResourceLocation("trmysticism","divine_emperor_scorpion");

    /**
     * Two ant lines. Hardshell uses earth for its soul id and fire ant uses flame. Each keeps the
     * regular base, insectar, soul, saint and divine set, and the classes come from
     * insect.ant.hardshell and insect.ant.fire.
     */
    public static final ResourceLocation HARDSHELL_ANT = new ResourceLocation("trmysticism", "hardshell_ant");
    public static final ResourceLocation HARDSHELL_ANT_INSECTAR = new ResourceLocation("trmysticism","hardshell_ant_insectar");
    public static final ResourceLocation EARTH_SOUL_INSECT = new ResourceLocation("trmysticism","earth_soul_insect");
    public static final ResourceLocation HARDSHELL_ANT_SAINT = new ResourceLocation("trmysticism","hardshell_ant_saint");
    public static final ResourceLocation DIVINE_HARDSHELL_ANT = new ResourceLocation("trmysticism","divine_hardshell_ant");
    public static final ResourceLocation FIRE_ANT = new ResourceLocation("trmysticism", "fire_ant");
    public static final ResourceLocation FIRE_ANT_INSECTAR = new ResourceLocation("trmysticism","fire_ant_insectar");
    public static final ResourceLocation FLAME_SOUL_INSECT = new ResourceLocation("trmysticism","flame_soul_insect");
    public static final ResourceLocation FIRE_ANT_SAINT = new ResourceLocation("trmysticism","fire_ant_saint");
    public static final ResourceLocation DIVINE_FIRE_ANT = new ResourceLocation("trmysticism","divine_fire_ant");

    /**
     * The army wasp line keeps the regular five-id shape, with wind as the soul word. Its classes
     * come from insect.wasp.army.
     */
    public static final ResourceLocation ARMY_WASP = new ResourceLocation("trmysticism", "army_wasp");
    public static final ResourceLocation ARMY_WASP_INSECTAR = new ResourceLocation("trmysticism","army_wasp_insectar");
    public static final ResourceLocation WIND_SOUL_INSECT = new ResourceLocation("trmysticism","wind_soul_insect");
    public static final ResourceLocation ARMY_WASP_SAINT = new ResourceLocation("trmysticism","army_wasp_saint");
    public static final ResourceLocation DIVINE_ARMY_WASP = new ResourceLocation("trmysticism","divine_army_wasp");
    /**
     * The queen wasp line breaks the shape in the same way as the king scorpion. EMPRESS_WASP
     * replaces a queen_wasp_saint id, and the divine id is divine_empress_wasp. EMPRESS_WASP is
     * paired below with the class EmpressWasp, which lacks the Race suffix; the class name has no
     * effect on the id.
     */
    public static final ResourceLocation QUEEN_WASP = new ResourceLocation("trmysticism","queen_wasp");
    public static final ResourceLocation QUEEN_WASP_INSECTAR = new ResourceLocation("trmysticism","queen_wasp_insectar");
    public static final ResourceLocation STAR_SOUL_INSECT = new ResourceLocation("trmysticism","star_soul_insect");
    public static final ResourceLocation EMPRESS_WASP = new ResourceLocation("trmysticism","empress_wasp");
    public static final ResourceLocation DIVINE_EMPRESS_WASP = new ResourceLocation("trmysticism","divine_empress_wasp");

    /**
     * Two spider lines, black and knight, both with the regular five-id shape. Their soul words
     * are silk and steel, and their classes come from insect.spider.black and
     * insect.spider.knight.
     */
    public static final ResourceLocation BLACK_SPIDER = new ResourceLocation("trmysticism", "black_spider");
    public static final ResourceLocation BLACK_SPIDER_INSECTAR = new ResourceLocation("trmysticism","black_spider_insectar");
    public static final ResourceLocation SILK_SOUL_INSECT = new ResourceLocation("trmysticism","silk_soul_insect");
    public static final ResourceLocation BLACK_SPIDER_SAINT = new ResourceLocation("trmysticism","black_spider_saint");
    public static final ResourceLocation DIVINE_BLACK_SPIDER = new ResourceLocation("trmysticism","divine_black_spider");
    public static final ResourceLocation KNIGHT_SPIDER = new ResourceLocation("trmysticism","knight_spider");
    public static final ResourceLocation KNIGHT_SPIDER_INSECTAR = new ResourceLocation("trmysticism","knight_spider_insectar");
    public static final ResourceLocation STEEL_SOUL_INSECT = new ResourceLocation("trmysticism","steel_soul_insect");
    public static final ResourceLocation KNIGHT_SPIDER_SAINT = new ResourceLocation("trmysticism","knight_spider_saint");
    public static final ResourceLocation DIVINE_KNIGHT_SPIDER = new ResourceLocation("trmysticism","divine_knight_spider");


    /**
     * Five spirit ids, each paired below one-to-one with a class from the elemental package.
     * Unlike the insect lines, none of these ids shares a prefix or suffix that links it to the
     * others, so the paths must be read individually.
     */
    public static final ResourceLocation LESSER_SPIRIT = new ResourceLocation("trmysticism", "lesser_spirit");
    public static final ResourceLocation MEDIUM_SPIRIT = new ResourceLocation("trmysticism", "medium_spirit");
    public static final ResourceLocation GREATER_SPIRIT = new ResourceLocation("trmysticism", "greater_spirit");
    public static final ResourceLocation SPIRIT_LORD = new ResourceLocation("trmysticism", "spirit_lord");
    public static final ResourceLocation ELEMENTAL_QUEEN = new ResourceLocation("trmysticism", "elemental_queen");

    /**
     * PixieRace is imported from the elemental package, while the dryad, verdant lord and divine
     * foliaris classes come from elemental.pixie. The ids are flat paths with no package
     * structure, so the id does not show where each class lives.
     */
    public static final ResourceLocation PIXIE = new ResourceLocation("trmysticism", "pixie");
    public static final ResourceLocation DRYAD = new ResourceLocation("trmysticism", "dryad");
    public static final ResourceLocation VERDANT_LORD = new ResourceLocation("trmysticism", "verdant_lord");
    public static final ResourceLocation DIVINE_FOLIARIS = new ResourceLocation("trmysticism", "divine_foliaris");

    /**
     * DIREWOLF and DIVINE_WOLF pair with classes from the direwolf package. The magic, dark and
     * light fang pairs come from the sub-packages magic, darkness and light. Each pair is a plain
     * id and a mystic_ id, for example dark_fang and mystic_dark_fang.
     */
    public static final ResourceLocation DIREWOLF = new ResourceLocation("trmysticism", "direwolf");
    public static final ResourceLocation MAGIC_FANG = new ResourceLocation("trmysticism", "magic_fang");
    public static final ResourceLocation MYSTIC_MAGIC_FANG = new ResourceLocation("trmysticism", "mystic_magic_fang");
    public static final ResourceLocation DIVINE_WOLF = new ResourceLocation("trmysticism", "divine_wolf");
    public static final ResourceLocation DARK_FANG = new ResourceLocation("trmysticism", "dark_fang");
    public static final ResourceLocation MYSTIC_DARK_FANG = new ResourceLocation("trmysticism", "mystic_dark_fang");
    public static final ResourceLocation LIGHT_FANG = new ResourceLocation("trmysticism", "light_fang");
    public static final ResourceLocation MYSTIC_LIGHT_FANG = new ResourceLocation("trmysticism", "mystic_light_fang");

    /**
     * Five colour pairs, each a base fang id and a mystic_ id. The classes come from sub-packages
     * named by element, not colour: red from flame, brown from earth, blue from water, green from
     * wind and purple from space. Look in those packages to find the class behind each id.
     */
    public static final ResourceLocation RED_FANG = new ResourceLocation("trmysticism", "red_fang");
    public static final ResourceLocation MYSTIC_RED_FANG = new ResourceLocation("trmysticism", "mystic_red_fang");
    public static final ResourceLocation BROWN_FANG = new ResourceLocation("trmysticism", "brown_fang");
    public static final ResourceLocation MYSTIC_BROWN_FANG = new ResourceLocation("trmysticism", "mystic_brown_fang");
    public static final ResourceLocation BLUE_FANG = new ResourceLocation("trmysticism", "blue_fang");
    public static final ResourceLocation MYSTIC_BLUE_FANG = new ResourceLocation("trmysticism", "mystic_blue_fang");
    public static final ResourceLocation GREEN_FANG = new ResourceLocation("trmysticism", "green_fang");
    public static final ResourceLocation MYSTIC_GREEN_FANG = new ResourceLocation("trmysticism", "mystic_green_fang");
    public static final ResourceLocation PURPLE_FANG = new ResourceLocation("trmysticism", "purple_fang");
    public static final ResourceLocation MYSTIC_PURPLE_FANG = new ResourceLocation("trmysticism", "mystic_purple_fang");

    /**
     * Four wolf pairs, each a base id and a star_ id. The classes come from direwolf.tempest,
     * direwolf.guitar, direwolf.blaze and direwolf.frostfang.
     */
    public static final ResourceLocation TEMPEST_WOLF = new ResourceLocation("trmysticism", "tempest_wolf");
    public static final ResourceLocation STAR_TEMPEST_WOLF = new ResourceLocation("trmysticism", "star_tempest_wolf");
    public static final ResourceLocation GUITAR_WOLF = new ResourceLocation("trmysticism", "guitar_wolf");
    public static final ResourceLocation STAR_GUITAR_WOLF = new ResourceLocation("trmysticism", "star_guitar_wolf");
    public static final ResourceLocation BLAZE_WOLF = new ResourceLocation("trmysticism", "blaze_wolf");
    public static final ResourceLocation STAR_BLAZE_WOLF = new ResourceLocation("trmysticism", "star_blaze_wolf");
    public static final ResourceLocation FROSTFANG_WOLF = new ResourceLocation("trmysticism", "frostfang_wolf");
    public static final ResourceLocation STAR_FROSTFANG_WOLF = new ResourceLocation("trmysticism", "star_frostfang_wolf");

    /**
     * Five angel ids from the angel package. ARCHANGEL is written as one word in both the constant
     * and the path, while its class is ArchAngelRace. The path string archangel is what the
     * registry keys on.
     */
    public static final ResourceLocation LESSER_ANGEL = new ResourceLocation("trmysticism", "lesser_angel");
    public static final ResourceLocation GREATER_ANGEL = new ResourceLocation("trmysticism", "greater_angel");
    public static final ResourceLocation ARCHANGEL = new ResourceLocation("trmysticism", "archangel");
    public static final ResourceLocation CHERUB = new ResourceLocation("trmysticism", "cherub");
    public static final ResourceLocation SERAPHIM = new ResourceLocation("trmysticism", "seraphim");

    /**
     * Fallen-angel ids are the angel paths with a fallen_ prefix; for example, archangel becomes
     * fallen_archangel. Their classes come from the fallenAngel package, and each is registered
     * below after the separate fallen group, although it is declared before that group here.
     */
    public static final ResourceLocation FALLEN_LESSER_ANGEL = new ResourceLocation("trmysticism", "fallen_lesser_angel");
    public static final ResourceLocation FALLEN_GREATER_ANGEL = new ResourceLocation("trmysticism", "fallen_greater_angel");
    public static final ResourceLocation FALLEN_ARCHANGEL = new ResourceLocation("trmysticism", "fallen_archangel");
    public static final ResourceLocation FALLEN_CHERUB = new ResourceLocation("trmysticism", "fallen_cherub");
    public static final ResourceLocation FALLEN_SERAPHIM = new ResourceLocation("trmysticism", "fallen_seraphim");

    /**
     * The fallen group uses its own package, fallen. Its path fallen does not clash with the
     * fallen_-prefixed angel ids, because ResourceLocation equality compares the whole namespace
     * and path, not a prefix. ARCHFALLEN's path is archfallen, with no underscore.
     */
    public static final ResourceLocation LESSER_FALLEN = new ResourceLocation("trmysticism", "lesser_fallen");
    public static final ResourceLocation GREATER_FALLEN = new ResourceLocation("trmysticism", "greater_fallen");
    public static final ResourceLocation ARCHFALLEN = new ResourceLocation("trmysticism", "archfallen");
    public static final ResourceLocation FALLEN_LORD = new ResourceLocation("trmysticism", "fallen_lord");
    public static final ResourceLocation FALLEN = new ResourceLocation("trmysticism", "fallen");

    /**
     * Phantom-package ids. FIELD_OFFICER has the path field_officer but is registered with
     * FiedOfficerRace; the stored id follows this string, not the class name. MYSTIC_ANGEL's class
     * lives in phantom, not in the angel package.
     */
    public static final ResourceLocation PHANTOM = new ResourceLocation("trmysticism", "phantom");
    public static final ResourceLocation FIELD_OFFICER = new ResourceLocation("trmysticism", "field_officer");
    public static final ResourceLocation GENERAL = new ResourceLocation("trmysticism", "general");
    public static final ResourceLocation STAFF_OFFICER = new ResourceLocation("trmysticism", "staff_officer");
    public static final ResourceLocation MYSTIC_ANGEL = new ResourceLocation("trmysticism", "mystic_angel");

    /**
     * Three tengu ids with no insectar or soul id between them. The classes come from the tengu
     * package.
     */
    public static final ResourceLocation TENGU = new ResourceLocation("trmysticism", "tengu");
    public static final ResourceLocation TENGU_SAINT = new ResourceLocation("trmysticism", "tengu_saint");
    public static final ResourceLocation DIVINE_TENGU = new ResourceLocation("trmysticism", "divine_tengu");

    /**
     * Four doll ids pair with classes from daemonDoll, and CHAOS_DOLL and CHAOS_METALLOID pair
     * with classes from chaos. ARCH_DOLL's path is archdoll, with no underscore, so its string
     * form is trmysticism:archdoll, and a lookup built from arch_doll would not match it.
     */
    public static final ResourceLocation GREATER_DOLL = new ResourceLocation("trmysticism", "greater_doll");
    public static final ResourceLocation ARCH_DOLL = new ResourceLocation("trmysticism", "archdoll");
    public static final ResourceLocation DAEMON_DOLL = new ResourceLocation("trmysticism", "daemon_doll");
    public static final ResourceLocation DEVIL_DOLL = new ResourceLocation("trmysticism", "devil_doll");
    public static final ResourceLocation CHAOS_DOLL = new ResourceLocation("trmysticism", "chaos_doll");
    public static final ResourceLocation CHAOS_METALLOID = new ResourceLocation("trmysticism", "chaos_metalloid");

    /**
     * ATTUNED_WYRM's class comes from the wyrm package. The pyre ids map to wyrm.pyre (lesser and
     * greater), wyrm.pyre.scorch (salamander and wyvern) and wyrm.pyre.sun (lindwurm and
     * SUNDIETY_LOONG, whose path is sundiety_loong).
     */
    public static final ResourceLocation ATTUNED_WYRM = new ResourceLocation("trmysticism", "attuned_wyrm");
    public static final ResourceLocation LESSER_PYRE_WYRM = new ResourceLocation("trmysticism", "lesser_pyre_wyrm");
    public static final ResourceLocation GREATER_PYRE_WYRM = new ResourceLocation("trmysticism", "greater_pyre_wyrm");
    public static final ResourceLocation SCORCHTAIL_SALAMANDER = new ResourceLocation("trmysticism", "scorchtail_salamander");
    public static final ResourceLocation SCORCHTALON_WYVERN = new ResourceLocation("trmysticism", "scorchtalon_wyvern");
    public static final ResourceLocation SUNFIRE_LINDWURM = new ResourceLocation("trmysticism", "sunfire_lindwurm");
    public static final ResourceLocation SUNDIETY_LOONG = new ResourceLocation("trmysticism", "sundiety_loong");

    /**
     * Glacier ids map to wyrm.glacier (lesser and greater), wyrm.glacier.serpent (sea serpent and
     * leviathan) and wyrm.glacier.drake (drake and hydra). RIMEBLIGHT_HYDRA is paired below with
     * RimeBlightHydraRace.
     */
    public static final ResourceLocation LESSER_GLACIER_WYRM = new ResourceLocation("trmysticism", "lesser_glacier_wyrm");
    public static final ResourceLocation GREATER_GLACIER_WYRM = new ResourceLocation("trmysticism", "greater_glacier_wyrm");
    public static final ResourceLocation FROSTCOIL_SEA_SERPENT = new ResourceLocation("trmysticism", "frostcoil_sea_serpent");
    public static final ResourceLocation FROSTWROUGHT_LEVIATHAN = new ResourceLocation("trmysticism", "frostwrought_leviathan");
    public static final ResourceLocation RIMEFANG_DRAKE = new ResourceLocation("trmysticism", "rimefang_drake");
    public static final ResourceLocation RIMEBLIGHT_HYDRA = new ResourceLocation("trmysticism", "rimeblight_hydra");



    /**
     * Forge takes the event type from the single parameter, so this runs for every RegisterEvent
     * on the mod bus, which fires once per registry, vanilla and modded alike. The first argument
     * to event.register is evaluated on each of those calls, so TensuraRaces.RACE_REGISTRY.get()
     * is queried every time, but the lambda runs only when the event's registry key equals the
     * race registry's key. The method must stay public and static for the annotation-based
     * subscription to find it.
     */
    @SubscribeEvent
    public static void register(RegisterEvent event) {
        // event.register compares this key with the registry the event is firing for. On a match,
        // it passes the lambda a helper typed to that registry's value type. Because of that
        // typing, the compiler checks that each new ...Race() below is a valid race value.
        // Declaring a constant above registers nothing by itself; a race exists in the registry
        // only if a call inside this lambda names its id.
        event.register(TensuraRaces.RACE_REGISTRY.get().getRegistryKey(), register -> {

            // Each call builds one race object at this point, so every race constructor runs
            // during registry filling. If a constructor throws, the exception leaves the lambda,
            // and every call after it in this list is skipped, leaving those races unregistered.
            register.register(SCULK_WORM, new SculkWormRace());
            register.register(SOUL_SHRIEKER, new SoulShriekerRace());
            register.register(WARDEN, new WardenRace());
            register.register(SOUL_ABERRATION, new SoulAberrationRace());
            register.register(REAPER_ABERRATION, new ReaperAberrationRace());
            register.register(MOLTEN_PERFORATOR, new MoltenPerforatorRace());
            register.register(MAGMA_WORM, new MagmaWormRace());
            register.register(ENFLAMED_ABERRATION, new EnflamedAberrationRace());
            register.register(VIOLENCE_DEITY, new ViolenceDeity());
            register.register(CHARGED_PERFORATOR, new ChargedPerforatorRace());
            register.register(OVERLOADING_WORM, new OverloadingWormRace());
            register.register(LIGHTNING_ABERRATION, new LightningAberration());
            register.register(DISSONANCE_DEITY, new DissonanceDeityRace());

            // The dragonoid race is registered between the last sculk race and the first insect
            // race. Nothing in the shown calls makes one race depend on another already being
            // registered.
            register.register(DRAGONOID, new DragonoidRace());


            // The seven base insect races are registered before any of their specific lines, in
            // the order insect, beetle, centipede, wasp, ant, scorpion, spider. Each pairs a
            // constant from the insect block above with the class imported for it.
            register.register(INSECT, new InsectRace());
            register.register(BEETLE, new BeetleRace());
            register.register(CENTIPEDE, new CentipedeRace());
            register.register(WASP, new WaspRace());
            register.register(ANT, new AntRace());
            register.register(SCORPION, new ScorpionRace());
            register.register(SPIDER, new SpiderRace());

            // Within each regular insect line the calls go base, insectar, saint, soul, divine.
            // The fields above are declared base, insectar, soul, saint, divine. Lookup is by id,
            // so this swap changes only the registration order, not which object an id returns.
            register.register(STAG_BEETLE, new StagBeetleRace());
            register.register(STAG_BEETLE_INSECTAR, new StagBeetleInsectarRace());
            register.register(STAG_BEETLE_SAINT, new StagBeetleSaintRace());
            register.register(FANTASY_SOUL_INSECT, new FantasySoulinsectRace());
            register.register(DIVINE_STAG_BEETLE, new DivineStagBeetleRace());

            register.register(DRONE_BEETLE, new DroneBeetleRace());
            register.register(DRONE_BEETLE_INSECTAR, new DroneBeetleInsectarRace());
            register.register(DRONE_BEETLE_SAINT, new DroneBeetleSaintRace());
            register.register(LIGHTNING_SOUL_INSECT, new LightningSoulInsectRace());
            register.register(DIVINE_DRONE_BEETLE, new DivineDroneBeetleRace());

            // Each colour line of centipede is registered as a block of five, with the saint call
            // before the soul call. WATER_SOUL_INSECT pairs with WaterSoulInsectRace from
            // insect.centipede.blue.
            register.register(BLUE_CENTIPEDE,new BlueCentipedeRace());
            register.register(BLUE_CENTIPEDE_INSECTAR,new BlueCentipedeInsectarRace());
            register.register(BLUE_CENTIPEDE_SAINT,new BlueCentipedeSaintRace());
            register.register(WATER_SOUL_INSECT,new WaterSoulInsectRace());
            register.register(DIVINE_BLUE_CENTIPEDE,new DivineBlueCentipedeRace());

            register.register(PURPLE_CENTIPEDE, new PurpleCentipedeRace());
            register.register(PURPLE_CENTIPEDE_INSECTAR, new PurpleCentipedeInsectarRace());
            register.register(PURPLE_CENTIPEDE_SAINT, new PurpleCentipedeSaintRace());
            register.register(SPATIAL_SOUL_INSECT, new SpatialSoulInsectRace());
            register.register(DIVINE_PURPLE_CENTIPEDE, new DivinePurpleCentipedeRace());

            register.register(YELLOW_CENTIPEDE, new YellowCentipedeRace());
            register.register(YELLOW_CENTIPEDE_INSECTAR, new YellowCentipedeInsectarRace());
            register.register(YELLOW_CENTIPEDE_SAINT, new YellowCentipedeSaintRace());
            register.register(PARALYSIS_SOUL_INSECT, new ParalysisSoulInsectRace());
            register.register(DIVINE_YELLOW_CENTIPEDE, new DivineYellowCentipedeRace());

            // The deathstalker line uses the regular call order. DIVINE_DEATHSTALKER_SCORPION is
            // its last call.
            register.register(DEATHSTALKER_SCORPION, new DeathstalkerScorpionRace());
            register.register(DEATHSTALKER_SCORPION_INSECTAR, new DeathstalkerScorpionInsectarRace());
            register.register(DEATHSTALKER_SCORPION_SAINT, new DeathstalkerScorpionSaintRace());
            register.register(CORROSION_SOUL_INSECT, new CorrosionSoulInsectRace());
            register.register(DIVINE_DEATHSTALKER_SCORPION, new DivineDeathstalkerScorpionRace());


            // The king scorpion block puts EMPEROR_SCORPION in the third call, where the other
            // lines register their saint. It then registers the poison soul id and closes with
            // DIVINE_EMPEROR_SCORPION.
            register.register(KING_SCORPION, new KingScorpionRace());
            register.register(KING_SCORPION_INSECTAR, new KingScorpionInsectarRace());
            register.register(EMPEROR_SCORPION, new EmperorScorpionRace());
            register.register(POISON_SOUL_INSECT, new PoisonSoulInsectRace());
            register.register(DIVINE_EMPEROR_SCORPION, new DivineEmperorScorpionRace());


            // Both ant lines register base, insectar, saint, earth or flame soul, and divine, each
            // pairing a constant from the ant block with a class from its sub-package.
            register.register(HARDSHELL_ANT, new HardshellAntRace());
            register.register(HARDSHELL_ANT_INSECTAR, new HardshellAntInsectarRace());
            register.register(HARDSHELL_ANT_SAINT, new HardshellAntSaintRace());
            register.register(EARTH_SOUL_INSECT, new EarthSoulInsectRace());
            register.register(DIVINE_HARDSHELL_ANT, new DivineHardshellAntRace());

            register.register(FIRE_ANT,new FireAntRace());
            register.register(FIRE_ANT_INSECTAR,new FireAntInsectarRace());
            register.register(FIRE_ANT_SAINT,new FireAntSaintRace());
            register.register(FLAME_SOUL_INSECT,new FlameSoulInsectRace());
            register.register(DIVINE_FIRE_ANT,new DivineFireAntRace());

            // The army wasp line registers in the regular order. WIND_SOUL_INSECT pairs with
            // WindSoulInsectRace from insect.wasp.army.
            register.register(ARMY_WASP,new ArmyWaspRace());
            register.register(ARMY_WASP_INSECTAR,new ArmyWaspInsectarRace());
            register.register(ARMY_WASP_SAINT,new ArmyWaspSaintRace());
            register.register(WIND_SOUL_INSECT,new WindSoulInsectRace());
            register.register(DIVINE_ARMY_WASP,new DivineArmyWaspRace());

            register.register(QUEEN_WASP,new QueenWaspRace());
            register.register(QUEEN_WASP_INSECTAR,new QueenWaspInsectarRace());
            // EMPRESS_WASP takes the saint position in the queen wasp block. Its value is built
            // from EmpressWasp, the one wasp class without a Race suffix.
            register.register(EMPRESS_WASP,new EmpressWasp());
            register.register(STAR_SOUL_INSECT,new StarSoulInsectRace());
            register.register(DIVINE_EMPRESS_WASP,new DivineEmpressWaspRace());

            // The black and knight spider blocks each register five races in the regular order and
            // close the insect section.
            register.register(BLACK_SPIDER, new BlackSpiderRace());
            register.register(BLACK_SPIDER_INSECTAR, new BlackSpiderInsectarRace());
            register.register(BLACK_SPIDER_SAINT, new BlackSpiderSaintRace());
            register.register(SILK_SOUL_INSECT, new SilkSoulInsectRace());
            register.register(DIVINE_BLACK_SPIDER, new DivineBlackSpiderRace());

            register.register(KNIGHT_SPIDER, new KnightSpiderRace());
            register.register(KNIGHT_SPIDER_INSECTAR, new KnightSpiderInsectarRace());
            register.register(KNIGHT_SPIDER_SAINT, new KnightSpiderSaintRace());
            register.register(STEEL_SOUL_INSECT, new SteelSoulInsectRace());
            register.register(DIVINE_KNIGHT_SPIDER, new DivineKnightSpiderRace());

            // The five spirit races follow one after another. MEDIUM_SPIRIT and the ids after it
            // are each paired with the class of the same stem.
            register.register(LESSER_SPIRIT, new LesserSpiritRace());
            register.register(MEDIUM_SPIRIT,new MediumSpiritRace());
            register.register(GREATER_SPIRIT,new GreaterSpiritRace());
            register.register(SPIRIT_LORD,new SpiritLordRace());
            register.register(ELEMENTAL_QUEEN,new ElementalQueenRace());

            // PIXIE is paired with PixieRace from elemental. DRYAD, VERDANT_LORD and
            // DIVINE_FOLIARIS are paired with classes from elemental.pixie.
            register.register(PIXIE, new PixieRace());
            register.register(DRYAD,new DryadRace());
            register.register(VERDANT_LORD,new VerdantLordRace());
            register.register(DIVINE_FOLIARIS,new DivineFoliarisRace());

            // DIVINE_WOLF is registered third, between the magic fang pair and the dark fang pair,
            // in the same order as the fields. Its class comes from the direwolf package itself.
            register.register(DIREWOLF, new DirewolfRace());
            register.register(MAGIC_FANG, new MagicFangRace());
            register.register(MYSTIC_MAGIC_FANG, new MysticMagicFangRace());
            register.register(DIVINE_WOLF, new DivineWolfRace());
            register.register(DARK_FANG, new DarkFangRace());
            register.register(MYSTIC_DARK_FANG, new MysticDarkFangRace());
            register.register(LIGHT_FANG, new LightFangRace());
            register.register(MYSTIC_LIGHT_FANG,new MysticLightFangRace());

            // Colour fang pairs are each registered base first, then mystic. For example, RED_FANG
            // pairs with RedFangRace and MYSTIC_RED_FANG with MysticRedFangRace, both from
            // direwolf.flame.
            register.register(RED_FANG,new RedFangRace());
            register.register(MYSTIC_RED_FANG,new MysticRedFangRace());
            register.register(BROWN_FANG,new BrownFangRace());
            register.register(MYSTIC_BROWN_FANG,new MysticBrownFangRace());
            register.register(BLUE_FANG,new BlueFangRace());
            register.register(MYSTIC_BLUE_FANG,new MysticBlueFangRace());
            register.register(GREEN_FANG,new GreenFangRace());
            register.register(MYSTIC_GREEN_FANG,new MysticGreenFangRace());
            register.register(PURPLE_FANG,new PurpleFangRace());
            register.register(MYSTIC_PURPLE_FANG,new MysticPurpleFangRace());

            // Each wolf pair is registered base first, then star. STAR_GUITAR_WOLF pairs with
            // StarGuitarWolfRace from direwolf.guitar.
            register.register(TEMPEST_WOLF,new TempestWolfRace());
            register.register(STAR_TEMPEST_WOLF,new StarTempestWolfRace());
            register.register(GUITAR_WOLF,new GuitarWolfRace());
            register.register(STAR_GUITAR_WOLF,new StarGuitarWolfRace());
            register.register(BLAZE_WOLF,new BlazeWolfRace());
            register.register(STAR_BLAZE_WOLF,new StarBlazeWolfRace());
            register.register(FROSTFANG_WOLF,new FrostfangWolfRace());
            register.register(STAR_FROSTFANG_WOLF,new StarFrostfangWolfRace());

            // The five angel races, in the same order as their fields. ARCHANGEL pairs with
            // ArchAngelRace.
            register.register(LESSER_ANGEL, new LesserAngelRace());
            register.register(GREATER_ANGEL, new GreaterAngelRace());
            register.register(ARCHANGEL, new ArchAngelRace());
            register.register(CHERUB, new CherubRace());
            register.register(SERAPHIM, new SeraphimRace());

            // The fallen group is registered here, before the fallen-angel group. In the field
            // block the order is reversed: fallen angels are declared first.
            register.register(LESSER_FALLEN, new LesserFallenRace());
            register.register(GREATER_FALLEN, new GreaterFallenRace());
            register.register(ARCHFALLEN, new ArchFallenRace());
            register.register(FALLEN_LORD, new FallenLordRace());
            register.register(FALLEN,new FallenRace());

            // Each fallen-angel id is paired with the class named after it in the fallenAngel
            // package. FALLEN_ARCHANGEL pairs with FallenArchangelRace.
            register.register(FALLEN_LESSER_ANGEL, new FallenLesserAngelRace());
            register.register(FALLEN_GREATER_ANGEL, new FallenGreaterAngelRace());
            register.register(FALLEN_ARCHANGEL, new FallenArchangelRace());
            register.register(FALLEN_CHERUB, new FallenCherubRace());
            register.register(FALLEN_SERAPHIM, new FallenSeraphimRace());

            register.register(PHANTOM,new PhantomRace());
            // FIELD_OFFICER, path field_officer, is paired with FiedOfficerRace. Anything looking
            // this race up must use the id path, not a name built from the class.
            register.register(FIELD_OFFICER,new FiedOfficerRace());
            register.register(GENERAL,new GeneralRace());
            register.register(STAFF_OFFICER,new StaffOfficerRace());
            register.register(MYSTIC_ANGEL,new MysticAngelRace());

            // The three tengu races are registered in field order.
            register.register(TENGU, new TenguRace());
            register.register(TENGU_SAINT, new TenguSaintRace());
            register.register(DIVINE_TENGU, new DivineTenguRace());

            // ARCH_DOLL registers under archdoll. The two chaos races follow the four doll races,
            // matching field order.
            register.register(GREATER_DOLL, new GreaterDollRace());
            register.register(ARCH_DOLL, new ArchDollRace());
            register.register(DAEMON_DOLL, new DaemonDollRace());
            register.register(DEVIL_DOLL, new DevilDollRace());
            register.register(CHAOS_DOLL, new ChaosDollRace());
            register.register(CHAOS_METALLOID, new ChaosMetalloidRace());

            // The attuned wyrm is registered first, then the pyre line from lesser to greater to
            // scorch to sun. SUNDIETY_LOONG pairs with SundietyLoongRace.
            register.register(ATTUNED_WYRM, new AttunedWyrmRace());
            register.register(LESSER_PYRE_WYRM, new LesserPyreWyrmRace());
            register.register(GREATER_PYRE_WYRM, new GreaterPyreWyrmRace());
            register.register(SCORCHTAIL_SALAMANDER, new ScorchtailSalamanderRace());
            register.register(SCORCHTALON_WYVERN, new ScorchtalonWyvernRace());
            register.register(SUNFIRE_LINDWURM, new SunfireLindwurmRace());
            register.register(SUNDIETY_LOONG, new SundietyLoongRace());

            // The glacier calls register serpent before drake, which matches field order.
            // RIMEBLIGHT_HYDRA is paired with RimeBlightHydraRace and is the last call in the
            // lambda.
            register.register(LESSER_GLACIER_WYRM, new LesserGlacierWyrmRace());
            register.register(GREATER_GLACIER_WYRM, new GreaterGlacierWyrmRace());
            register.register(FROSTCOIL_SEA_SERPENT, new FrostcoilSeaSerpentRace());
            register.register(FROSTWROUGHT_LEVIATHAN, new FrostwroughtLeviathanRace());
            register.register(RIMEFANG_DRAKE, new RimefangDrakeRace());
            register.register(RIMEBLIGHT_HYDRA, new RimeBlightHydraRace());


        });
    }

}
