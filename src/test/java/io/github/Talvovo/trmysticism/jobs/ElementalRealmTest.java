package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.github.manasmods.tensura.registry.dimensions.TensuraDimensions;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.blocks.MysticismBlocks;
import io.github.Talvovo.trmysticism.registry.dimensions.ElementalRealmTeleporter;
import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensionEffects;
import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensions;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

/**
 * Climbing high in the Labyrinth sends the player into the Elemental Realm, onto a stone
 * platform where the ground was empty, and the realm's portal leads into it and from it to the Labyrinth; the client shows the realm with the mod's special
 * effects, which the realm's dimension type names.
 */
class ElementalRealmTest extends HostTest {
    @Test
    void climbingHighInTheLabyrinthEntersTheRealmOntoAPlatform() {
        ServerLevel labyrinth = server.m_129880_(TensuraDimensions.LABYRINTH);
        // The realm's teleporter (which its portal uses to lead back) brings the player to the
        // Labyrinth; the player then climbs to y 200.
        player.changeDimension(labyrinth, new ElementalRealmTeleporter(false));
        assertEquals(TensuraDimensions.LABYRINTH, player.m_9236_().m_46472_());
        player.m_6034_(player.m_20185_(), 200, player.m_20189_());
        server.runTicks(1);
        assertEquals(MysticismDimensions.ELEMENTAL_REALM, player.m_9236_().m_46472_());
        // The empty realm gets a platform under the arrival point.
        assertFalse(player.m_9236_().m_8055_(player.m_20183_().m_7495_()).m_60795_());
        assertSame(MysticismDimensionEffects.ELEMENTAL_REALM, Minecraft.m_91087_().f_91073_.effects());
    }

    @Test
    void belowTheHeightBandNothingHappens() {
        ServerLevel labyrinth = server.m_129880_(TensuraDimensions.LABYRINTH);
        player.changeDimension(labyrinth, new ElementalRealmTeleporter(false));
        server.runTicks(1);
        assertEquals(TensuraDimensions.LABYRINTH, player.m_9236_().m_46472_());
    }

    @Test
    void walkingIntoThePortalLeadsToTheRealmAndFromTheRealmToTheLabyrinth() {
        player.m_9236_().m_7731_(player.m_20183_(), MysticismBlocks.ELEMENTAL_REALM_PORTAL.get().m_49966_(), 2);
        server.runTicks(1);
        assertEquals(MysticismDimensions.ELEMENTAL_REALM, player.m_9236_().m_46472_());
        player.m_9236_().m_7731_(player.m_20183_(), MysticismBlocks.ELEMENTAL_REALM_PORTAL.get().m_49966_(), 2);
        server.runTicks(1);
        assertEquals(TensuraDimensions.LABYRINTH, player.m_9236_().m_46472_());
    }
}
