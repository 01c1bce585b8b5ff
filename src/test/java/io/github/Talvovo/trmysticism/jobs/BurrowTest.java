package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;

import org.junit.jupiter.api.Test;

/**
 * Pressing Burrow sinks its holder a block and a half into the ground, where it tunnels 0.3
 * blocks a tick along its look and does not drown; letting go brings back its air.
 */
class BurrowTest extends HostTest {
    @Test
    void burrowSinksAndTunnelsAlongTheLook() {
        SkillAPI.getSkillsFrom(player).learnSkill(IntrinsicSkills.BURROW.get());
        player.m_6021_(0, 70, 0);
        SkillDispatch.press(player, IntrinsicSkills.BURROW.get());
        assertEquals(68.5, player.m_20186_(), 1e-9);
        assertTrue(player.f_19794_);

        server.runTicks(10);
        assertEquals(3.0, player.m_20189_(), 0.05);
        assertTrue(player.m_20146_() > -20);

        SkillDispatch.release(player, IntrinsicSkills.BURROW.get());
        assertFalse(player.f_19794_);
        assertEquals(player.m_6062_(), player.m_20146_());
    }
}
