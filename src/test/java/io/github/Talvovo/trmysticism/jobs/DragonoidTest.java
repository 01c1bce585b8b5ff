package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

/**
 * A Dragonoid's health and attack follow its EP when it grows, in whole steps of the
 * configured size, clamped to the configured range.
 */
class DragonoidTest extends HostTest {
    private void growTo(double ep) {
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
            cap.setBaseMagicule(ep, player);
            cap.setBaseAura(0, player);
        });
        TensuraEPCapability.updateEP(player, true);
    }

    @Test
    void statsFollowEP() {
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setRace(player, TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DRAGONOID), true));
        growTo(40000);
        // 40000 / 1666 = 24 health steps of 5, 40000 / 20000 = 2 attack steps of 0.15.
        assertEquals(30 + 24 * 5, player.m_21051_(Attributes.f_22276_).m_22115_(), 0.001);
        assertEquals(1 + 2 * 0.15, player.m_21051_(Attributes.f_22281_).m_22115_(), 0.001);
        // Far beyond the maximum EP of 2,000,000, the stats stop growing.
        growTo(50_000_000);
        assertEquals(30 + (2_000_000 / 1666) * 5, player.m_21051_(Attributes.f_22276_).m_22115_(), 0.001);
    }

    /** After respawning, the attack is the one its EP gives, as when it grew (0.15 a step). */
    @Test
    void respawnKeepsTheStatsOfTheEP() {
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setRace(player, TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DRAGONOID), true));
        growTo(200_000);
        // Respawning reads the current EP: here the whole 200,000 is at hand.
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> { cap.setMagicule(200_000); cap.setAura(0); });
        double attack = player.m_21051_(Attributes.f_22281_).m_22115_();
        ServerPlayer respawned = server.m_6846_().respawn(player, false);
        assertEquals(attack, respawned.m_21051_(Attributes.f_22281_).m_22115_(), 0.001);
    }
}
