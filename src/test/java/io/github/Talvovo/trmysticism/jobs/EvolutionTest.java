/*
 * Each test sets the shared player's race and base magicules through start, then asks
 * RaceHelper.evolveTo whether a given next race can be reached. Where it is allowed, the test
 * checks the race, skills or health the player ends with. start can be called again within a test
 * to reset the race after a successful evolution. Tests that change a config entry put a value
 * back in a finally block, so later tests see it even when an assertion fails.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

/**
 * A race's evolution requirement is read from the config and from the
 * player's state; evolving gives the next race with its intrinsic skills.
 */
class EvolutionTest extends HostTest {
    private static Race race(ResourceLocation id) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(id);
    }

    /**
     * Base aura is zeroed so that baseEP alone is what each test sets against a threshold.
     */
    private void start(ResourceLocation id, double baseEP) {
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
            cap.setRace(player, race(id), true);
            cap.setBaseMagicule(baseEP, player);
            cap.setBaseAura(0, player);
        });
    }

    @Test
    void sculkWormEvolvesOnceItsConfiguredEPIsReached() {
        start(MysticismRaces.SCULK_WORM, 3000);
        // 3000 falls short and 4000 is enough; the config test below shows 3000 passes once the
        // entry is 2000, so this check compares against epToSoulShrieker.
        assertFalse(RaceHelper.evolveTo(player, race(MysticismRaces.SOUL_SHRIEKER)));
        start(MysticismRaces.SCULK_WORM, 4000);
        assertTrue(RaceHelper.evolveTo(player, race(MysticismRaces.SOUL_SHRIEKER)));
        assertEquals(race(MysticismRaces.SOUL_SHRIEKER), TensuraPlayerCapability.getRace(player));
        // Evolving must also grant ULTRASONIC_WAVES, an intrinsic skill of the new race.
        assertTrue(SkillAPI.getSkillsFrom(player).getSkill(IntrinsicSkills.ULTRASONIC_WAVES.get()).isPresent());
    }

    /** Charged Perforator asks for its own EP entry (3,000) beside the lightning strikes (5). */
    @Test
    void sculkWormStruckFiveTimesByLightningBecomesAChargedPerforator() {
        // 4500 clears the EP entry, so in each of the five rounds only the strike count holds the
        // evolution back.
        start(MysticismRaces.SCULK_WORM, 4500);
        for (int i = 0; i < 5; i++) {
            // The check runs before each strike, so it is refused after 0 to 4 strikes and passes
            // only after the fifth.
            assertFalse(RaceHelper.evolveTo(player, race(MysticismRaces.CHARGED_PERFORATOR)));
            player.m_6469_(TensuraDamageSources.lightning(null), 1.0F);
            // The 20 ticks separate each strike from the next check.
            server.runTicks(20);
        }
        assertTrue(RaceHelper.evolveTo(player, race(MysticismRaces.CHARGED_PERFORATOR)));
    }

    @Test
    void changingTheConfigEntryChangesTheRequirement() {
        // before is kept so the finally block can restore the entry even if the assertion fails.
        double before = MysticismConfig.INSTANCE.racesConfig.epToSoulShrieker.get();
        MysticismConfig.INSTANCE.racesConfig.epToSoulShrieker.set(2000.0);
        try {
            start(MysticismRaces.SCULK_WORM, 3000);
            assertTrue(RaceHelper.evolveTo(player, race(MysticismRaces.SOUL_SHRIEKER)));
        } finally {
            MysticismConfig.INSTANCE.racesConfig.epToSoulShrieker.set(before);
        }
    }

    @Test
    void insectLinesUseTheSharedOrTheSplitThresholds() {
        // The shared specialized-insect threshold (10000) applies unless the split rule is on.
        start(MysticismRaces.BEETLE, 10000);
        assertTrue(RaceHelper.evolveTo(player, race(MysticismRaces.STAG_BEETLE)));
        // Raising the split entry to 20000 makes a second start at 10000 fall short, which shows
        // that the split rule reads epToStagBeetle instead of the shared 10000.
        MysticismConfig.INSTANCE.racesConfig.epToStagBeetle.set(20000.0);
        try {
            // The gamerule is set on the player's level first. start runs again because the first
            // evolveTo already turned the player into a Stag Beetle.
            player.m_9236_().m_46469_().set(MysticismGamerules.INSECT_EP_SPLIT, true);
            start(MysticismRaces.BEETLE, 10000);
            assertFalse(RaceHelper.evolveTo(player, race(MysticismRaces.STAG_BEETLE)));
        } finally {
            MysticismConfig.INSTANCE.racesConfig.epToStagBeetle.set(10000.0);
        }
    }

    /** The races that read another race's entry now read their own (issue on wiring). */
    @Test
    void splitThresholdsAreReadFromTheRacesOwnEntries() {
        player.m_9236_().m_46469_().set(MysticismGamerules.INSECT_EP_SPLIT, true);
        // Both entries are lowered to 500 so that each race evolves at 500 base magicules; the
        // finally block sets them back to 100000 and 2000000.
        MysticismConfig.INSTANCE.racesConfig.epToArmyWaspInsectar.set(500.0);
        MysticismConfig.INSTANCE.racesConfig.epToDivineDeathstalkerScorpion.set(500.0);
        try {
            start(MysticismRaces.ARMY_WASP, 500);
            assertTrue(RaceHelper.evolveTo(player, race(MysticismRaces.ARMY_WASP_INSECTAR)));
            // Starting a second race in the same test replaces the Army Wasp Insectar the first
            // evolution produced.
            start(MysticismRaces.DEATHSTALKER_SCORPION_SAINT, 500);
            assertTrue(RaceHelper.evolveTo(player, race(MysticismRaces.DIVINE_DEATHSTALKER_SCORPION)));
        } finally {
            MysticismConfig.INSTANCE.racesConfig.epToArmyWaspInsectar.set(100000.0);
            MysticismConfig.INSTANCE.racesConfig.epToDivineDeathstalkerScorpion.set(2000000.0);
        }
    }

    /** Divine Tengu's evolution rewards give it its own base health (8500). */
    @Test
    void divineTenguGetsItsOwnBaseHealth() {
        start(MysticismRaces.TENGU_SAINT, 3_000_000);
        assertTrue(RaceHelper.evolveTo(player, race(MysticismRaces.DIVINE_TENGU)));
        // The health is read right after evolving, so the 8500 must come from the evolution to
        // Divine Tengu itself.
        assertEquals(8500, player.m_21051_(Attributes.f_22276_).m_22115_(), 1e-3);
    }
}
