/*
 * Moves the holder to Hell with the first mode, then back to the overworld with the second. The
 * test checks that x and z are kept.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.dimensions.TensuraDimensions;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;

import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** Hell Gate's first mode takes its holder to Hell at the same coordinates; the second brings it back. */
class HellGateTest extends HostTest {
    @Test
    void hellGateTravelsToHellAndBackKeepingCoordinates() {
        ManasSkill gate = IntrinsicSkills.HELL_GATE.get();
        SkillAPI.getSkillsFrom(player).learnSkill(gate);
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(100_000));
        // Coordinates with .5 offsets let the test compare x and z exactly after travel. y is not
        // checked.
        player.m_6021_(120.5, 70, -40.5);

        SkillDispatch.press(player, gate);
        assertEquals(TensuraDimensions.HELL, player.m_9236_().m_46472_());
        assertEquals(120.5, player.m_20185_());
        assertEquals(-40.5, player.m_20189_());

        // Clears the cooldown from the first press so the return trip is not blocked.
        SkillAPI.getSkillsFrom(player).getSkill(gate).orElseThrow().setCoolDown(0);
        SkillDispatch.switchMode(player, gate, false);
        SkillDispatch.press(player, gate);
        assertEquals(Level.f_46428_, player.m_9236_().m_46472_());
    }
}
