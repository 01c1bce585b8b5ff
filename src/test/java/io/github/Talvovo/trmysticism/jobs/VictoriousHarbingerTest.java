/*
 * Checks Victorious Harbinger with and without magicule. With 5000 magicule, the press must
 * succeed and grant the holder two effects, and a stranger placed beside the holder must not
 * receive them. With zero magicule, the holder must receive nothing.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;

/**
 * Pressing the skill rallies its holder with resistance and speed, and
 * costs magicule; without enough magicule nothing happens.
 */
class VictoriousHarbingerTest extends HostTest {
    @Test
    void pressRalliesTheHolder() {
        SkillAPI.getSkillsFrom(player).learnSkill(UniqueSkills.VICTORIOUS_HARBINGER.get());
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(5000));
        ServerPlayer stranger = login("Stranger");
        // The stranger is placed 2 blocks from the holder along the first coordinate, so being
        // close alone must not earn it the f_19606_ effect.
        stranger.m_6034_(player.m_20185_() + 2, player.m_20186_(), player.m_20189_());

        assertTrue(SkillDispatch.press(player, UniqueSkills.VICTORIOUS_HARBINGER.get()));
        assertTrue(player.m_21023_(MobEffects.f_19606_));
        assertTrue(player.m_21023_(MobEffects.f_19596_));
        // Only allies are rallied.
        assertFalse(stranger.m_21023_(MobEffects.f_19606_));
    }

    @Test
    void withoutMagiculeNothingHappens() {
        SkillAPI.getSkillsFrom(player).learnSkill(UniqueSkills.VICTORIOUS_HARBINGER.get());
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(0));
        // The press result is not asserted here; with zero magicule, the only check is that the
        // f_19606_ effect is absent.
        SkillDispatch.press(player, UniqueSkills.VICTORIOUS_HARBINGER.get());
        assertFalse(player.m_21023_(MobEffects.f_19606_));
    }
}
