package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

/**
 * The spirit, direwolf, angel, fallen-angel, fallen and doll lines evolve once the EP their next
 * race asks for is reached, and not before.
 */
class RaceLinesTest extends HostTest {
    private static Race race(ResourceLocation id) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(id);
    }

    private boolean evolves(ResourceLocation from, ResourceLocation to, double baseEP) {
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
            cap.setRace(player, race(from), true);
            cap.setBaseMagicule(baseEP, player);
            cap.setBaseAura(0, player);
        });
        return RaceHelper.evolveTo(player, race(to)) && TensuraPlayerCapability.getRace(player) == race(to);
    }

    @Test
    void spiritLine() {
        assertFalse(evolves(MysticismRaces.LESSER_SPIRIT, MysticismRaces.MEDIUM_SPIRIT, 9_999));
        assertTrue(evolves(MysticismRaces.LESSER_SPIRIT, MysticismRaces.MEDIUM_SPIRIT, 10_000));
        assertTrue(evolves(MysticismRaces.MEDIUM_SPIRIT, MysticismRaces.GREATER_SPIRIT, 250_000));
    }

    @Test
    void direwolfLine() {
        assertTrue(evolves(MysticismRaces.DIREWOLF, MysticismRaces.MAGIC_FANG, 50_000));
        assertEquals(race(MysticismRaces.MYSTIC_MAGIC_FANG), race(MysticismRaces.MAGIC_FANG).getDefaultEvolution(player));
        // Dark Fang is offered only below light level 8: not by day under open sky, but at night.
        server.m_129783_().setDayTime(1000);
        assertFalse(evolves(MysticismRaces.DIREWOLF, MysticismRaces.DARK_FANG, 50_000));
        server.m_129783_().setDayTime(18000);
        assertTrue(evolves(MysticismRaces.DIREWOLF, MysticismRaces.DARK_FANG, 50_000));
    }

    @Test
    void angelLine() {
        assertTrue(evolves(MysticismRaces.LESSER_ANGEL, MysticismRaces.GREATER_ANGEL, 20_000));
        assertTrue(evolves(MysticismRaces.GREATER_ANGEL, MysticismRaces.ARCHANGEL, 140_000));
    }

    @Test
    void dollLine() {
        // The doll line starts from the host's Greater Daemon, whose next races the mod's mixin extends.
        assertTrue(evolves(TensuraRaces.GREATER_DAEMON.getId(), MysticismRaces.GREATER_DOLL, 200_000));
        assertTrue(evolves(MysticismRaces.GREATER_DOLL, MysticismRaces.ARCH_DOLL, 140_000));
        // Without a name the EP half has to carry the whole bar: twice the configured EP.
        assertFalse(evolves(MysticismRaces.ARCH_DOLL, MysticismRaces.DAEMON_DOLL, 800_000));
        assertTrue(evolves(MysticismRaces.ARCH_DOLL, MysticismRaces.DAEMON_DOLL, 1_600_000));
    }

    @Test
    void fallenAngelAndFallenLines() {
        assertFalse(evolves(MysticismRaces.FALLEN_LESSER_ANGEL, MysticismRaces.FALLEN_GREATER_ANGEL, 19_999));
        assertTrue(evolves(MysticismRaces.FALLEN_LESSER_ANGEL, MysticismRaces.FALLEN_GREATER_ANGEL, 20_000));
        assertTrue(evolves(MysticismRaces.LESSER_FALLEN, MysticismRaces.GREATER_FALLEN, 20_000));
    }
}
