/*
 * Checks Poison Transform's hold behaviour in a single test. Two extra players are moved to (3, 0,
 * 0) and (12, 0, 0), and the holder gets 10,000 magicule and presses the skill. After two server
 * ticks, speed, poison and health are compared with values recorded before the press, and the
 * release is then checked to bring the speed back.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

/**
 * Holding Poison Transform halves its holder's speed and poisons and hurts whoever stands
 * within five blocks, not those further away; letting go restores the speed.
 */
class TransformAuraTest extends HostTest {
    @Test
    void poisonTransformAuraPoisonsThoseWithinFiveBlocks() {
        ManasSkill transform = IntrinsicSkills.POISON_TRANSFORM.get();
        ServerPlayer near = login("Near");
        ServerPlayer far = login("Far");
        near.m_6021_(3, 0, 0);
        far.m_6021_(12, 0, 0);
        SkillAPI.getSkillsFrom(player).learnSkill(transform);
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(10_000));
        // The holder's speed and the near player's health are recorded before the press, because
        // the checks compare against these values.
        double speed = player.m_21133_(Attributes.f_22279_);
        float health = near.m_21223_();

        SkillDispatch.press(player, transform);
        // All checks of the held state come after exactly two server ticks. Speed must be half its
        // recorded value within 1e-9, the near player must have Fatal Poison and less health, and
        // the far player must not be poisoned.
        server.runTicks(2);
        assertEquals(speed / 2, player.m_21133_(Attributes.f_22279_), 1e-9);
        assertTrue(near.m_21023_(TensuraMobEffects.FATAL_POISON.get()));
        assertTrue(near.m_21223_() < health);
        assertFalse(far.m_21023_(TensuraMobEffects.FATAL_POISON.get()));

        SkillDispatch.release(player, transform);
        // No tick runs between the release and this check, so the speed must already be restored
        // when the release call returns.
        assertEquals(speed, player.m_21133_(Attributes.f_22279_), 1e-9);
    }
}
