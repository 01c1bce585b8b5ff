// Stand-in for Tensura's TensuraRaces: the race registry and the host races trmysticism names or extends.
package com.github.manasmods.tensura.registry.race;

import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.race.beastfolk.BeastfolkRace;
import com.github.manasmods.tensura.race.beastfolk.DivineBeastRace;
import com.github.manasmods.tensura.race.daemon.ArchDaemonRace;
import com.github.manasmods.tensura.race.daemon.DaemonLordRace;
import com.github.manasmods.tensura.race.daemon.DevilLordRace;
import com.github.manasmods.tensura.race.daemon.GreaterDaemonRace;
import com.github.manasmods.tensura.race.daemon.LesserDaemonRace;
import com.github.manasmods.tensura.race.dwarf.DivineDwarfRace;
import com.github.manasmods.tensura.race.dwarf.DwarfRace;
import com.github.manasmods.tensura.race.elf.DivineElfRace;
import com.github.manasmods.tensura.race.elf.ElfRace;
import com.github.manasmods.tensura.race.human.DivineHumanRace;
import com.github.manasmods.tensura.race.human.HumanRace;
import com.github.manasmods.tensura.race.lizardman.DivineDragonRace;
import com.github.manasmods.tensura.race.lizardman.LizardmanRace;
import com.github.manasmods.tensura.race.merfolk.DivineFishRace;
import com.github.manasmods.tensura.race.merfolk.MerfolkRace;
import com.github.manasmods.tensura.race.ogre.DivineFighterRace;
import com.github.manasmods.tensura.race.ogre.DivineOniRace;
import com.github.manasmods.tensura.race.ogre.KijinRace;
import com.github.manasmods.tensura.race.ogre.OgreRace;
import com.github.manasmods.tensura.race.orc.DivineBoarRace;
import com.github.manasmods.tensura.race.orc.OrcRace;
import com.github.manasmods.tensura.race.slime.DemonSlimeRace;
import com.github.manasmods.tensura.race.slime.MetalSlimeRace;
import com.github.manasmods.tensura.race.slime.SlimeRace;
import com.github.manasmods.tensura.race.vampire.DivineVampireRace;
import com.github.manasmods.tensura.race.vampire.VampireRace;
import com.github.manasmods.tensura.race.wight.DivineSkeletonRace;
import com.github.manasmods.tensura.race.wight.WightKingRace;
import com.github.manasmods.tensura.race.wight.WightRace;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryBuilder;
import net.minecraftforge.registries.RegistryObject;

public class TensuraRaces {
    public static final ResourceLocation REGISTRY_NAME = new ResourceLocation("tensura", "races");
    private static final DeferredRegister<Race> RACES = DeferredRegister.create(REGISTRY_NAME, "tensura");
    public static final Supplier<IForgeRegistry<Race>> RACE_REGISTRY = RACES.makeRegistry(RegistryBuilder::new);

    public static final RegistryObject<Race> HUMAN = RACES.register("human", HumanRace::new);
    public static final RegistryObject<Race> DIVINE_HUMAN = RACES.register("divine_human", DivineHumanRace::new);
    public static final RegistryObject<Race> BEASTFOLK = RACES.register("beastfolk", BeastfolkRace::new);
    public static final RegistryObject<Race> DIVINE_BEAST = RACES.register("divine_beast", DivineBeastRace::new);
    public static final RegistryObject<Race> LESSER_DAEMON = RACES.register("lesser_daemon", LesserDaemonRace::new);
    public static final RegistryObject<Race> GREATER_DAEMON = RACES.register("greater_daemon", GreaterDaemonRace::new);
    public static final RegistryObject<Race> ARCH_DAEMON = RACES.register("arch_daemon", ArchDaemonRace::new);
    public static final RegistryObject<Race> DAEMON_LORD = RACES.register("daemon_lord", DaemonLordRace::new);
    public static final RegistryObject<Race> DEVIL_LORD = RACES.register("devil_lord", DevilLordRace::new);
    public static final RegistryObject<Race> DWARF = RACES.register("dwarf", DwarfRace::new);
    public static final RegistryObject<Race> DIVINE_DWARF = RACES.register("divine_dwarf", DivineDwarfRace::new);
    public static final RegistryObject<Race> ELF = RACES.register("elf", ElfRace::new);
    public static final RegistryObject<Race> DIVINE_ELF = RACES.register("divine_elf", DivineElfRace::new);
    public static final RegistryObject<Race> LIZARDMAN = RACES.register("lizardman", LizardmanRace::new);
    public static final RegistryObject<Race> DIVINE_DRAGON = RACES.register("divine_dragon", DivineDragonRace::new);
    public static final RegistryObject<Race> MERFOLK = RACES.register("merfolk", MerfolkRace::new);
    public static final RegistryObject<Race> DIVINE_FISH = RACES.register("divine_fish", DivineFishRace::new);
    public static final RegistryObject<Race> OGRE = RACES.register("ogre", OgreRace::new);
    public static final RegistryObject<Race> KIJIN = RACES.register("kijin", KijinRace::new);
    public static final RegistryObject<Race> DIVINE_ONI = RACES.register("divine_oni", DivineOniRace::new);
    public static final RegistryObject<Race> DIVINE_FIGHTER = RACES.register("divine_fighter", DivineFighterRace::new);
    public static final RegistryObject<Race> ORC = RACES.register("orc", OrcRace::new);
    public static final RegistryObject<Race> DIVINE_BOAR = RACES.register("divine_boar", DivineBoarRace::new);
    public static final RegistryObject<Race> SLIME = RACES.register("slime", SlimeRace::new);
    public static final RegistryObject<Race> METAL_SLIME = RACES.register("metal_slime", MetalSlimeRace::new);
    public static final RegistryObject<Race> DEMON_SLIME = RACES.register("demon_slime", DemonSlimeRace::new);
    public static final RegistryObject<Race> VAMPIRE = RACES.register("vampire", VampireRace::new);
    public static final RegistryObject<Race> DIVINE_VAMPIRE = RACES.register("divine_vampire", DivineVampireRace::new);
    public static final RegistryObject<Race> WIGHT = RACES.register("wight", WightRace::new);
    public static final RegistryObject<Race> WIGHT_KING = RACES.register("wight_king", WightKingRace::new);
    public static final RegistryObject<Race> DIVINE_SKELETON = RACES.register("divine_skeleton", DivineSkeletonRace::new);

    /** Puts the race registry and the host's races on the host's mod bus. */
    public static void register(IEventBus modBus) {
        RACES.register(modBus);
    }
}
