/*
 * Checks unique skills that react to damage. Each test hits the holder or a tough target with a
 * player-caused DamageSource. It then reads health on both sides, or the MisfortunePoint count
 * kept in the skill instance's tag. Between two hits the tests set f_19802_ to 0, so that the
 * second hit in the same tick is counted in full.
 */
package io.github.Talvovo.trmysticism.jobs.unique;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

/**
 * Unique skills that turn hits around, multiply them, or
 * gather the damage taken into a release.
 */
class UniqueCounterTest extends UniqueHostTest {
    @Test
    void toggledInverseReturnsAMagicHitToItsAttacker() {
        learn(UniqueSkills.INVERSE);
        ServerPlayer attacker = targetAhead();
        assertTrue(SkillDispatch.toggle(player, UniqueSkills.INVERSE.get()));
        // A 5-point magic hit on the toggled holder leaves it at its full 20 and takes the
        // attacker from 20 to 15.
        player.m_6469_(DamageSource.m_19344_(attacker).m_19389_(), 5);
        assertEquals(20, player.m_21223_(), 1e-3);
        assertEquals(15, attacker.m_21223_(), 1e-3);
    }

    @Test
    void repeaterRecursionDepthDoublesEachFollowingHit() {
        learn(UniqueSkills.REPEATER);
        ServerPlayer target = tough(targetAhead());
        assertTrue(SkillDispatch.press(player, UniqueSkills.REPEATER.get()));
        // After the press the first hit deals its 2 and each following hit doubles, so the second
        // deals 4 and health ends at 994.
        target.m_6469_(DamageSource.m_19344_(player), 2);
        // Zeroed so the second hit, in the same tick, is not swallowed.
        target.f_19802_ = 0;
        target.m_6469_(DamageSource.m_19344_(player), 2);
        assertEquals(1000 - 2 - 4, target.m_21223_(), 1e-3);
    }

    @Test
    void theBalanceReleasesMisfortuneGatheredFromDamageTaken() {
        // At 1000 health the holder survives 1001 damage, and slotting Balance at 0 lets it gather
        // misfortune from hits taken.
        TensuraSkillCapability.getFrom(tough(player)).ifPresent(c -> c.setInstanceInSlot(learn(UniqueSkills.THE_BALANCE), 0));
        ServerPlayer target = tough(targetAhead());
        player.m_6469_(DamageSource.m_19344_(target), 600);
        player.f_19802_ = 0;
        // 600 plus 401 is 1001 damage taken, which must yield exactly one MisfortunePoint.
        player.m_6469_(DamageSource.m_19344_(target), 401);
        assertEquals(1, instance(UniqueSkills.THE_BALANCE).getOrCreateTag().m_128451_("MisfortunePoint"));
        assertTrue(SkillDispatch.press(player, UniqueSkills.THE_BALANCE.get()));
        // Releasing that point takes at least 750 from the 1000-health target and resets the count
        // to 0.
        assertTrue(target.m_21223_() <= 1000 - 750);
        assertEquals(0, instance(UniqueSkills.THE_BALANCE).getOrCreateTag().m_128451_("MisfortunePoint"));
    }

    /** A toggled holder sends the blow it takes back onto its attacker. */
    @Test
    void theBalanceReflectsTheBlowOntoTheAttacker() {
        learn(UniqueSkills.THE_BALANCE);
        assertTrue(SkillDispatch.toggle(tough(player), UniqueSkills.THE_BALANCE.get()));
        ServerPlayer attacker = tough(targetAhead());
        // The attacker's attack attribute is set to 20, so a reflected blow of that size clears
        // the 10-health margin checked below.
        attacker.m_21051_(Attributes.f_22281_).m_22100_(20);
        attacker.m_5706_(player);
        // Reflecting the crit multiplier (1) instead would cost the attacker about 1 health.
        assertTrue(attacker.m_21223_() < 1000 - 10, String.valueOf(attacker.m_21223_()));
    }

    /** A toggled holder struck back by a player it has just hit reflects the blow without throwing. */
    @Test
    void theBalanceHolderStruckBackByItsVictimDoesNotThrow() {
        learn(UniqueSkills.THE_BALANCE);
        assertTrue(SkillDispatch.toggle(tough(player), UniqueSkills.THE_BALANCE.get()));
        ServerPlayer attacker = tough(targetAhead());
        // The holder strikes first, so the counter-blow comes from a player the holder has just
        // hit.
        player.m_5706_(attacker);
        assertDoesNotThrow(() -> attacker.m_5706_(player));
    }
}
