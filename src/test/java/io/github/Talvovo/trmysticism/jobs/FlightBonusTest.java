/*
 * Checks two host behaviours after a race change or a skill press. A player turned into a wasp is
 * allowed to fly only after a tick has run, while a human is not. A Susanoo holder earns a
 * TrueChaoticFate learning point per press. Once the skill sits in slot 0, each press earns nine
 * more on top of that point.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.menu.RaceSelectionMenu;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/**
 * The host lets a survival player fly when its flight check passes, and the mod's mixin passes
 * it for the flying insect, spirit and dragonoid races; a Susanoo holder with the skill in a slot
 * earns 9 extra learning points on each use of a learnable mode.
 */
class FlightBonusTest extends HostTest {
    /**
     * Sets the race through the race menu's setter, as a race pick would.
     */
    private void becomes(ServerPlayer who, ResourceLocation race) {
        RaceSelectionMenu.setRace(who, TensuraRaces.RACE_REGISTRY.get().getValue(race), true, false);
    }

    @Test
    void aWaspMayFlyAfterATickAndAHumanMayNot() {
        ServerPlayer wasp = login("Wasp");
        becomes(wasp, MysticismRaces.WASP);
        becomes(player, TensuraRaces.HUMAN.getId());
        // Flight is still off straight after the race change; it is granted during a tick.
        assertFalse(wasp.m_150110_().f_35936_);
        server.runTicks(1);
        assertTrue(wasp.m_150110_().f_35936_);
        assertFalse(player.m_150110_().f_35936_);
    }

    @Test
    void susanooInASlotAddsNineLearningPointsToEachUse() {
        ManasSkill susanoo = UltimateSkills.SUSANOO.get();
        SkillAPI.getSkillsFrom(player).learnSkill(susanoo);
        ManasSkillInstance instance = SkillAPI.getSkillsFrom(player).getSkill(susanoo).orElseThrow();
        assertTrue(SkillDispatch.press(player, susanoo));
        // The TrueChaoticFate tag holds the learning points. Out of a slot, one press adds 1.
        assertEquals(1, instance.getOrCreateTag().m_128451_("TrueChaoticFate"));

        TensuraSkillCapability.getFrom(player).ifPresent(cap -> cap.setInstanceInSlot(instance, 0));
        // Ticks pass before the second press, which the test expects to succeed.
        server.runTicks(11);
        assertTrue(SkillDispatch.press(player, susanoo));
        // 1 from before plus 1 for the press plus the 9 bonus points makes 11.
        assertEquals(11, instance.getOrCreateTag().m_128451_("TrueChaoticFate"));
    }
}
