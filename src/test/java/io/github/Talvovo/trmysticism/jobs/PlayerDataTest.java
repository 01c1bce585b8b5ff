package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.manasmods.tensura.ability.magic.MagicElemental;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.registry.dimensions.ElementalRealmTeleporter;
import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensions;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

/**
 * The player's mod data is saved with the player, copied when the player comes back (death,
 * or out of the End), and sent to the client (at respawn, on a dimension change, and to a player
 * who starts tracking the player).
 */
class PlayerDataTest extends HostTest {
    @Test
    void dataSurvivesDeathAndReachesTheClient() {
        MysticismPlayerCapability.getFrom(player).ifPresent(cap -> {
            cap.setElement(MagicElemental.WATER);
            cap.setLightningStrikes(3);
        });
        // Death: the player list makes a new player and posts PlayerEvent.Clone.
        ServerPlayer respawned = server.m_6846_().respawn(player, false);
        assertEquals(MagicElemental.WATER, MysticismPlayerCapability.getFrom(respawned).map(cap -> cap.getElement()).orElse(null));
        assertEquals(3, MysticismPlayerCapability.getFrom(respawned).map(cap -> cap.getLightningStrikes()).orElse(-1));
        // The respawn sync reaches the in-process client's copy of the player.
        assertEquals(3, MysticismPlayerCapability.getFrom(Minecraft.m_91087_().f_91074_).map(cap -> cap.getLightningStrikes()).orElse(-1));
    }

    @Test
    void dataIsSavedAndLoadedWithThePlayer() {
        MysticismPlayerCapability.getFrom(player).ifPresent(cap -> cap.setLightningStrikes(7));
        ServerPlayer loaded = new ServerPlayer(server, server.m_129783_(), player.m_36316_());
        loaded.m_20258_(player.serializeNBT());
        assertEquals(7, MysticismPlayerCapability.getFrom(loaded).map(cap -> cap.getLightningStrikes()).orElse(-1));
    }

    @Test
    void dataReachesTheClientOnADimensionChange() {
        MysticismPlayerCapability.getFrom(player).ifPresent(cap -> cap.setLightningStrikes(5));
        player.changeDimension(server.m_129880_(MysticismDimensions.ELEMENTAL_REALM), new ElementalRealmTeleporter(true));
        assertEquals(5, MysticismPlayerCapability.getFrom(Minecraft.m_91087_().f_91074_).map(cap -> cap.getLightningStrikes()).orElse(-1));
    }

    @Test
    void aTrackingPlayerSeesTheTrackedPlayersData() {
        MysticismPlayerCapability.getFrom(player).ifPresent(cap -> {
            cap.setElement(MagicElemental.FLAME);
            cap.setSoulQuality(4);
        });
        // The second player is now the in-process client; it starts tracking the first on the next tick.
        login("Shion");
        server.runTicks(1);
        Player copy = (Player) Minecraft.m_91087_().f_91073_.m_6815_(player.m_19879_());
        assertEquals(4, MysticismPlayerCapability.getFrom(copy).map(cap -> cap.getSoulQuality()).orElse(-1));
        assertEquals(MagicElemental.FLAME, MysticismPlayerCapability.getFrom(copy).map(cap -> cap.getElement()).orElse(null));
    }
}
