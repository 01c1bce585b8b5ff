package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.network.TensuraNetwork;
import com.github.manasmods.tensura.network.play2server.RequestRaceAbilityPacket;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/**
 * The race ability key (sent from the client as the host's race ability packet)
 * toggles flight for the races that fly, and lets a direwolf carry the player it looks at.
 */
class RaceAbilityTest extends HostTest {
    private void becomes(ServerPlayer who, ResourceLocation race) {
        TensuraPlayerCapability.getFrom(who).ifPresent(cap -> cap.setRace(who, TensuraRaces.RACE_REGISTRY.get().getValue(race), true));
    }

    @Test
    void abilityKeyTogglesFlightForAFlyingRace() {
        becomes(player, MysticismRaces.LESSER_ANGEL);
        TensuraNetwork.INSTANCE.sendToServer(new RequestRaceAbilityPacket());
        assertTrue(player.m_150110_().f_35935_);
        TensuraNetwork.INSTANCE.sendToServer(new RequestRaceAbilityPacket());
        assertFalse(player.m_150110_().f_35935_);
    }

    @Test
    void direwolfCarriesThePlayerItLooksAt() {
        ServerPlayer wolf = player;
        ServerPlayer rider = login("Rider");
        becomes(wolf, MysticismRaces.DIREWOLF);
        wolf.m_7678_(0.5, 64, 0.5, 0.0F, 0.0F);
        rider.m_6034_(0.5, 64, 3.0);
        // The wolf is the in-process client again.
        net.minecraftforge.network.LocalConnection.connect(wolf);
        TensuraNetwork.INSTANCE.sendToServer(new RequestRaceAbilityPacket());
        assertEquals(wolf, rider.m_20202_());
    }
}
