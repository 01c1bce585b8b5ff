/*
 * Learns Darkness Manipulation, in one case with Viciel toggled as well, then presses and releases
 * it once through SkillDispatch. It reads the skill's mastery and the dark cubes near the player.
 * pressAndRelease is shared by both tests. It tops up magicules before pressing and returns the
 * learned instance, so the skill must already be learned when it is called.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.entity.magic.barrier.DarkCubeEntity;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.skill.ExtraSkills;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Releasing Darkness Manipulation drops a dark cube barrier ahead of the player; while
 * Viciel is toggled, using a listed darkness skill earns 20 extra mastery points.
 */
class DarknessManipulationTest extends HostTest {
    private ManasSkillInstance pressAndRelease() {
        ManasSkill darkness = ExtraSkills.DARKNESS_MANIPULATION.get();
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(100_000));
        SkillDispatch.press(player, darkness);
        SkillDispatch.release(player, darkness);
        // orElseThrow fails the test at once if the skill was never learned.
        return SkillAPI.getSkillsFrom(player).getSkill(darkness).orElseThrow();
    }

    @Test
    void releaseDropsADarkCubeAndEarnsOneMasteryPoint() {
        SkillAPI.getSkillsFrom(player).learnSkill(ExtraSkills.DARKNESS_MANIPULATION.get());
        ManasSkillInstance instance = pressAndRelease();
        // One release gives one mastery point; the Viciel test expects 21, which is this point
        // plus the 20 bonus.
        assertEquals(1, instance.getMastery());

        // Searches for DarkCubeEntity instances within m_82400_(30) of the player's box; exactly
        // one means a single release makes a single cube.
        List<DarkCubeEntity> cubes = server.m_129783_().m_45976_(DarkCubeEntity.class, player.m_20191_().m_82400_(30));
        assertEquals(1, cubes.size());
        assertEquals(20.0F, cubes.get(0).getDamage());
        assertEquals(5.0F, cubes.get(0).getRadius());

        // Off cooldown, sneak-pressing with the cube's wall in sight removes one's own cube.
        server.runTicks(5);
        player.m_20260_(true);
        SkillDispatch.press(player, ExtraSkills.DARKNESS_MANIPULATION.get());
        // The same cube object found by the first search is checked, so the sneak-press must
        // remove that very cube.
        assertTrue(cubes.get(0).m_213877_());
    }

    @Test
    void vicielToggledAddsTwentyMasteryPointsToDarknessSkills() {
        SkillAPI.getSkillsFrom(player).learnSkill(ExtraSkills.DARKNESS_MANIPULATION.get());
        SkillAPI.getSkillsFrom(player).learnSkill(UltimateSkills.VICIEL.get());
        SkillDispatch.toggle(player, UltimateSkills.VICIEL.get());
        // 21 is the one point a release gives plus the 20 Viciel adds, so the bonus comes on top
        // of the normal gain rather than replacing it.
        assertEquals(21, pressAndRelease().getMastery());
    }
}
