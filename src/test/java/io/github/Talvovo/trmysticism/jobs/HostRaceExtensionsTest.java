/*
 * Checks one evolution hook. A player is set to arch daemon with 10,000,000 base magicule and
 * evolved through RaceHelper.evolveTo into the host's Daemon Lord. Afterwards the player's skill
 * storage must hold this mod's Hell Gate intrinsic skill.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;

import org.junit.jupiter.api.Test;

/** An arch daemon that evolves into the host's Daemon Lord also learns this mod's Hell Gate. */
class HostRaceExtensionsTest extends HostTest {
    @Test
    void daemonLordLearnsHellGate() {
        // If the capability is absent, ifPresent skips this setup, and the evolution assert below
        // fails instead of the lambda throwing.
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
            cap.setRace(player, TensuraRaces.ARCH_DAEMON.get(), true);
            cap.setBaseMagicule(10_000_000, player);
        });
        assertTrue(RaceHelper.evolveTo(player, TensuraRaces.DAEMON_LORD.get()));
        assertTrue(SkillAPI.getSkillsFrom(player).getSkill(IntrinsicSkills.HELL_GATE.get()).isPresent());
    }
}
