/*
 * Reads Discharge's magicule cost as the drop in the pool across one press, first with Mana
 * Manipulation learned and then with Spiritualist added on top. The helper refills the pool before
 * each press, and the test clears Discharge's cool down between the two presses.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.registry.skill.ExtraSkills;
import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import org.junit.jupiter.api.Test;

/**
 * Owning Mana Manipulation takes a third off every magicule cost, and Spiritualist halves
 * what is left (Discharge's 3000 becomes 1980, then 990).
 */
class MagiculeCostTest extends HostTest {
    /**
     * Sets the race and refills the pool to 100,000 just before pressing. A pool of 98,020 left
     * after the press reads as a cost of 1980, whatever earlier presses spent.
     */
    private double dischargeCost() {
        ManasSkill discharge = IntrinsicSkills.DISCHARGE.get();
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
            cap.setRace(player, TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.OVERLOADING_WORM), true);
            cap.setMagicule(100_000);
        });
        SkillAPI.getSkillsFrom(player).learnSkill(discharge);
        SkillDispatch.press(player, discharge);
        // The tolerance of 1e-6 in the callers allows for the pool being a double.
        return 100_000 - TensuraPlayerCapability.getMagicule(player);
    }

    @Test
    void manaManipulationAndSpiritualistLowerTheCost() {
        SkillAPI.getSkillsFrom(player).learnSkill(ExtraSkills.MANA_MANIPULATION.get());
        assertEquals(1980.0, dischargeCost(), 1e-6);
        // The first press leaves Discharge cooling down. If the second press were refused, the
        // pool would stay at 100,000 and the helper would report 0.
        SkillAPI.getSkillsFrom(player).getSkill(IntrinsicSkills.DISCHARGE.get()).orElseThrow().setCoolDown(0);
        SkillAPI.getSkillsFrom(player).learnSkill(UniqueSkills.SPIRITUALIST.get());
        assertEquals(990.0, dischargeCost(), 1e-6);
    }
}
