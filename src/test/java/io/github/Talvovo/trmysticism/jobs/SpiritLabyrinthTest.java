/*
 * Checks how the Labyrinth treats spirit races. Each test first calls enterLabyrinthAs to set the
 * shared player's race and move it into the Labyrinth, because the race and the dimension decide
 * what the later calls observe. The test then either applies magicule poison through poisoned() or
 * places a praying path in the returned level and crouches the player at it.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.tensura.block.entity.PrayingPathBlockEntity;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.dimensions.TensuraDimensions;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.registry.dimensions.ElementalRealmTeleporter;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;

import org.junit.jupiter.api.Test;

/**
 * In the Labyrinth a spirit takes no magicule poison (other races do), and a spirit that
 * crouches at a praying path gets no prayer time, a warning and a spirit cooldown.
 */
class SpiritLabyrinthTest extends HostTest {
    /**
     * Sets the race, then moves the player into the Labyrinth through an ElementalRealmTeleporter
     * built with false, and returns that level so a caller can add block entities to it.
     */
    private ServerLevel enterLabyrinthAs(net.minecraft.resources.ResourceLocation race) {
        // The race is set only if the player capability is present; without it the race stays as
        // it was, and the later asserts then test that race instead.
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setRace(player, TensuraRaces.RACE_REGISTRY.get().getValue(race), true));
        ServerLevel labyrinth = server.m_129880_(TensuraDimensions.LABYRINTH);
        player.changeDimension(labyrinth, new ElementalRealmTeleporter(false));
        return labyrinth;
    }

    private boolean poisoned() {
        // Applies the poison for 100 ticks and reads it straight back with no tick in between, so
        // a false result means the effect was refused when it was applied, not that it wore off.
        player.m_7292_(new MobEffectInstance(TensuraMobEffects.MAGICULE_POISON.get(), 100));
        return player.m_21023_(TensuraMobEffects.MAGICULE_POISON.get());
    }

    @Test
    void spiritsTakeNoMagiculePoisonInTheLabyrinth() {
        enterLabyrinthAs(MysticismRaces.LESSER_SPIRIT);
        assertFalse(poisoned());
    }

    @Test
    void otherRacesStillDo() {
        enterLabyrinthAs(MysticismRaces.DIREWOLF);
        assertTrue(poisoned());
    }

    @Test
    void aSpiritCannotPrayAtAPrayingPath() {
        ServerLevel labyrinth = enterLabyrinthAs(MysticismRaces.PIXIE);
        // The block entity is built from a position derived from the player's own position with
        // null as its second argument, then registered in the Labyrinth level so the server tick
        // can find it.
        PrayingPathBlockEntity path = new PrayingPathBlockEntity(player.m_20183_().m_7495_(), null);
        labyrinth.setBlockEntity(path);
        // Fifty ticks of prayer are seeded first, so the later check for zero shows that the time
        // was cleared and not merely never counted.
        path.setPrayingTick(player, 50);
        player.m_20260_(true);
        // One server tick after crouching is all the handling gets; the message key is then
        // searched for in the string form of the whole received-message list.
        server.runTicks(1);
        assertEquals(0, path.getPrayingTick(player));
        assertTrue(player.getReceivedMessages().toString().contains("trmysticism.prayingpath.spirit_detected"));
    }
}
