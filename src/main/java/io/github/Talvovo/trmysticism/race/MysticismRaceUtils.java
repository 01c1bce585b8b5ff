/*
 * Holds a fixed set of race classes treated as able to fly, grouped into dragonoid, lesser spirit,
 * wasp, drone beetle and queen or empress wasp lines. Callers test a race by its class against
 * this set, and nothing here computes anything.
 */
package io.github.Talvovo.trmysticism.race;

import io.github.Talvovo.trmysticism.race.dragonoid.DragonoidRace;
import io.github.Talvovo.trmysticism.race.elemental.LesserSpiritRace;
import io.github.Talvovo.trmysticism.race.insect.beetle.drone.DivineDroneBeetleRace;
import io.github.Talvovo.trmysticism.race.insect.beetle.drone.DroneBeetleInsectarRace;
import io.github.Talvovo.trmysticism.race.insect.beetle.drone.DroneBeetleRace;
import io.github.Talvovo.trmysticism.race.insect.beetle.drone.DroneBeetleSaintRace;
import io.github.Talvovo.trmysticism.race.insect.beetle.drone.LightningSoulInsectRace;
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

import java.util.Set;

public class MysticismRaceUtils {

    /**
     * Set.of builds an unmodifiable set when the class loads, and a class listed twice or a null
     * entry would throw during that initialization. Membership is by exact Class object, so
     * contains finds only the listed classes and not their subclasses, and each new flying race
     * must be added here by hand.
     */
    public static final Set<Class<?>> CAN_FLY_RACES = Set.of(
            // Dragonoid races
            DragonoidRace.class,

            // Spirit races
            LesserSpiritRace.class,

            // wasp
            WaspRace.class,
            ArmyWaspRace.class,
            ArmyWaspInsectarRace.class,
            ArmyWaspSaintRace.class,
            WindSoulInsectRace.class,
            DivineArmyWaspRace.class,

            // Drone Beetle
            DroneBeetleRace.class,
            DroneBeetleInsectarRace.class,
            DroneBeetleSaintRace.class,
            LightningSoulInsectRace.class,
            DivineDroneBeetleRace.class,

            QueenWaspRace.class,
            QueenWaspInsectarRace.class,
            EmpressWasp.class,

            StarSoulInsectRace.class,
            DivineEmpressWaspRace.class


    );
}
