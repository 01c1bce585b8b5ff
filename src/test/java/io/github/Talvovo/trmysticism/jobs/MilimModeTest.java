package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/**
 * The milimMode rule: with the rule on, a player who logs in without a race starts as
 * a Dragonoid with Wrath; with it off (the default) nothing is chosen for the player.
 */
class MilimModeTest extends HostTest {
    @Test
    void newPlayerBecomesADragonoidWithWrath() {
        server.gameRules().set(MysticismGamerules.MILIM_MODE, true);
        ServerPlayer milim = login("Milim");
        assertEquals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DRAGONOID), TensuraPlayerCapability.getRace(milim));
        assertTrue(SkillAPI.getSkillsFrom(milim).getSkill(UniqueSkills.WRATH.get()).isPresent());
    }

    @Test
    void ruleOffByDefaultLeavesTheRaceUnchosen() {
        assertNull(TensuraPlayerCapability.getRace(player));
    }
}
