/*
 * Reaches the summon through the spirit level rather than by learning it directly. Setting the
 * water spirit level to 2 must grant the skill, and a press in the switched mode must leave one
 * Radiant Lion near the player.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.ability.magic.MagicElemental;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.entity.RadiantLionEntity;
import io.github.Talvovo.trmysticism.registry.magic.MysticismSummonMagics;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Reaching spirit level two with a common element teaches Summon Medium Dark/Light
 * Elemental, whose light mode calls a tamed Radiant Lion.
 */
class MediumElementalSummonTest extends HostTest {
    @Test
    void spiritLevelTwoTeachesTheSummonAndTheLightModeCallsARadiantLion() {
        ManasSkill summon = MysticismSummonMagics.SUMMON_MEDIUM_ELEMENTAL.get();
        TensuraSkillCapability.getFrom(player).ifPresent(cap -> cap.setSpiritLevel(player, MagicElemental.WATER.getId(), 2));
        assertTrue(SkillAPI.getSkillsFrom(player).getSkill(summon).isPresent());

        // The pool is filled so the press can pay its cost. switchMode must land on mode 2 so that
        // the press uses the mode whose summon is checked below.
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(100_000));
        assertEquals(2, SkillDispatch.switchMode(player, summon, false));
        SkillDispatch.press(player, summon);
        // Searches the overworld for Radiant Lions within the player's bounding box grown by 10
        // blocks each way. Exactly one must be found, and its m_21826_ must be the summoning
        // player.
        List<RadiantLionEntity> lions = server.m_129783_().m_45976_(RadiantLionEntity.class, player.m_20191_().m_82400_(10));
        assertEquals(1, lions.size());
        assertEquals(player, lions.get(0).m_21826_());
    }
}
