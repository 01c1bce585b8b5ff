/*
 * Checks where the Elemental Realm puts players, according to their race. One test turns
 * soul-quality mode off, picks a spirit race through the race menu and follows the player through
 * a respawn. The other picks a non-spirit race and tries to set its spawn point inside the realm.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.manasmods.tensura.menu.RaceSelectionMenu;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensions;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/**
 * A race whose respawn dimension is the Elemental Realm (the spirits) is sent there and
 * respawns there; setting a spawn point in the realm is refused to other races.
 */
class SpiritRealmTest extends HostTest {
    @Test
    void spiritLivesAndRespawnsInTheRealm() {
        // The game rule is switched off before setRace runs, so it already holds when the race
        // choice moves the player.
        player.m_9236_().m_46469_().set(MysticismGamerules.SOUL_QUALITY_MODE, false);
        RaceSelectionMenu.setRace(player, TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.LESSER_SPIRIT), true, false);
        assertEquals(MysticismDimensions.ELEMENTAL_REALM, player.m_9236_().m_46472_());
        // The player returned by respawn is the one checked, because a respawn hands back a new
        // ServerPlayer instead of reusing the old one.
        ServerPlayer respawned = server.m_6846_().respawn(player, false);
        assertEquals(MysticismDimensions.ELEMENTAL_REALM, respawned.m_9236_().m_46472_());
    }

    @Test
    void otherRacesCannotSetTheirSpawnInTheRealm() {
        RaceSelectionMenu.setRace(player, TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SCULK_WORM), true, false);
        player.m_9158_(MysticismDimensions.ELEMENTAL_REALM, new BlockPos(0, 100, 0), 0.0F, true, false);
        // The spawn dimension must still be the level key held in Level.f_46428_, which shows that
        // the realm spawn set just before was refused.
        assertEquals(Level.f_46428_, player.m_8963_());
    }
}
