/*
 * Checks the two dreaming ultimates through one shared sequence. The first press saves where the
 * holder stands and sends the create message. The holder is then moved away, and the second press
 * must bring it back and send the restore message. Sephirot is grown from Dreamer, and Mephisto is
 * grown from Sephirot.
 */
package io.github.Talvovo.trmysticism.jobs.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.skill.SkillDispatch;

import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import org.junit.jupiter.api.Test;

/**
 * U-sephirot, U-mephisto: Dreamer grows into Sephirot, and only a mastered Sephirot into
 * Mephisto. Both dream: a first press saves the holder's state, the next brings it back there.
 */
class DreamUltimatesTest extends UltimateHostTest {
    private void dreamAndWakeBack(ManasSkill skill) {
        // Only x is saved because the holder is moved only along x before the restore.
        double x = player.m_20185_();
        assertTrue(SkillDispatch.press(player, skill));
        assertTrue(player.getReceivedMessages().toString().contains("trmysticism.skill.dream.create"));
        // Moving the holder 20 blocks along x gives the restore a visible distance to undo.
        player.m_6021_(x + 20, player.m_20186_(), player.m_20189_());
        assertTrue(SkillDispatch.press(player, skill));
        // The holder comes back on the block coordinate of the saved x, not the exact value: a
        // saved 0.5 returns as 0.0.
        assertEquals(Math.floor(x), player.m_20185_());
        assertTrue(player.getReceivedMessages().toString().contains("trmysticism.skill.dream.restore"));
    }

    @Test
    void sephirotFromDreamerDreamsItsHolderBack() {
        assertTrue(grow(UltimateSkills.SEPHIROT, UniqueSkills.DREAMER));
        // Growing Sephirot must not bring Mephisto with it, since Mephisto is grown from Sephirot
        // itself.
        assertFalse(has(UltimateSkills.MEPHISTO));
        dreamAndWakeBack(UltimateSkills.SEPHIROT.get());
    }

    @Test
    void mephistoFromAMasteredSephirotDreamsItsHolderBack() {
        assertTrue(grow(UltimateSkills.MEPHISTO, UltimateSkills.SEPHIROT));
        dreamAndWakeBack(UltimateSkills.MEPHISTO.get());
    }
}
