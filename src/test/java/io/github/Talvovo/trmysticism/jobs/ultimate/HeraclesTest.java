/*
 * Checks that Heracles is gained only when both Sniper and Spatial Domination are present. The
 * test then confirms that a press in the starting mode puts the anti-material sniper rifle in the
 * holder's main hand.
 */
package io.github.Talvovo.trmysticism.jobs.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import io.github.Talvovo.trmysticism.registry.items.MysticismWeaponItems;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import org.junit.jupiter.api.Test;

/** U-heracles: gained from a mastered Sniper and Spatial Domination; Create Weapon puts the rifle in hand. */
class HeraclesTest extends UltimateHostTest {
    @Test
    void gainedThenCreateWeaponArmsTheEmptyHand() {
        assertTrue(grow(UltimateSkills.HERACLES, UniqueSkills.SNIPER, ExtraSkills.SPATIAL_DOMINATION));
        // The holder starts with nothing in hand, so the press has an empty hand to fill.
        assertTrue(SkillDispatch.press(player, UltimateSkills.HERACLES.get()));
        assertEquals(MysticismWeaponItems.ANTI_MATERIAL_SNIPER_RIFLE.get(), player.m_21205_().m_41720_());
    }

    @Test
    void sniperWithoutSpatialDominationIsRefused() {
        // With Spatial Domination left out, grow must return false.
        assertFalse(grow(UltimateSkills.HERACLES, UniqueSkills.SNIPER));
    }
}
