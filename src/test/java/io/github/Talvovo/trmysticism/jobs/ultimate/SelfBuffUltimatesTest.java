/*
 * Checks ultimates whose modes act on their holder. Each test grows the skill from its
 * predecessors and then toggles it, or switches mode and presses, before checking the holder's
 * effects, attribute value, held item or received messages. Several tests instead show that grow
 * fails when one predecessor is left out. The Asmodeus learning test presets a counter in the
 * skill tag so that two presses are enough to go from points added to learned.
 */
package io.github.Talvovo.trmysticism.jobs.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.registry.battlewill.MeleeArts;
import com.github.manasmods.tensura.registry.battlewill.UtilityArts;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/**
 * U-adephaga, U-antevorta, U-takemikazuchi, U-galileo, U-bushyasta, U-asmodeus: ultimates whose
 * modes act on their holder (effects, attack speed), each gained from its mastered predecessors.
 */
class SelfBuffUltimatesTest extends UltimateHostTest {
    @Test
    void adephagaToggledDevoursThenSecondModeEngorges() {
        assertTrue(grow(UltimateSkills.ADEPHAGA, UniqueSkills.ENGORGER));
        // Toggling on must succeed and give Devourer before any mode switch.
        assertTrue(SkillDispatch.toggle(player, UltimateSkills.ADEPHAGA.get()));
        assertTrue(player.m_21023_(MysticismMobEffects.DEVOURER.get()));
        // The second mode, Engorge, is reached by one forward switch.
        assertEquals(2, SkillDispatch.switchMode(player, UltimateSkills.ADEPHAGA.get(), false));
        assertTrue(SkillDispatch.press(player, UltimateSkills.ADEPHAGA.get()));
        assertTrue(player.m_21023_(TensuraMobEffects.ENGORGEMENT.get()));
    }

    /** Mode 1 with an item that no Dissolving entry names leaves the item in hand. */
    @Test
    void adephagaKeepsAHeldItemItCannotDissolve() {
        assertTrue(grow(UltimateSkills.ADEPHAGA, UniqueSkills.ENGORGER));
        // A single item is put in the main hand before the mode 1 press.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42747_));
        assertTrue(SkillDispatch.press(player, UltimateSkills.ADEPHAGA.get()));
        // The stack count is still 1, so the press consumed nothing.
        assertEquals(1, player.m_21205_().m_41613_());
    }

    @Test
    void antevortaFutureVisionModeGrantsTheEffect() {
        assertTrue(grow(UltimateSkills.ANTEVORTA, UniqueSkills.SEER));
        assertEquals(2, SkillDispatch.switchMode(player, UltimateSkills.ANTEVORTA.get(), false));
        assertTrue(SkillDispatch.press(player, UltimateSkills.ANTEVORTA.get()));
        assertTrue(player.m_21023_(TensuraMobEffects.FUTURE_VISION.get()));
    }

    @Test
    void takemikazuchiToggledRaisesAttackSpeed() {
        assertTrue(grow(UltimateSkills.TAKEMIKAZUCHI, UniqueSkills.MARTIAL_MASTER, UtilityArts.BATTLEWILL,
                MeleeArts.OGRE_SWORD_GUILLOTINE));
        // The attribute is read before toggling on. Toggling on must raise it by at least 2.0, and
        // toggling off must bring it back to within 1e-9: a reading of 4.0 must become at least
        // 6.0 and then 4.0 again.
        double before = player.m_21133_(Attributes.f_22283_);
        assertTrue(SkillDispatch.toggle(player, UltimateSkills.TAKEMIKAZUCHI.get()));
        assertTrue(player.m_21133_(Attributes.f_22283_) >= before + 2.0D);
        assertTrue(SkillDispatch.toggle(player, UltimateSkills.TAKEMIKAZUCHI.get()));
        assertEquals(before, player.m_21133_(Attributes.f_22283_), 1e-9);
    }

    @Test
    void takemikazuchiNeedsOgreSwordGuillotineToo() {
        // Only Ogre Sword Guillotine is missing from the list above, and grow must return false
        // without it.
        assertFalse(grow(UltimateSkills.TAKEMIKAZUCHI, UniqueSkills.MARTIAL_MASTER, UtilityArts.BATTLEWILL));
    }

    @Test
    void galileoDangerDetectionModeGrantsTheEffect() {
        assertTrue(grow(UltimateSkills.GALILEO, UniqueSkills.OBSERVER));
        // The first switch reaches mode 2 unchecked; the second must report 3, Danger Detection.
        SkillDispatch.switchMode(player, UltimateSkills.GALILEO.get(), false);
        assertEquals(3, SkillDispatch.switchMode(player, UltimateSkills.GALILEO.get(), false));
        assertTrue(SkillDispatch.press(player, UltimateSkills.GALILEO.get()));
        assertTrue(player.m_21023_(MysticismMobEffects.ENHANCED_DANGER_DETECTION.get()));
    }

    @Test
    void bushyastaInactionHeldKeepsTheHolderInaction() {
        assertTrue(grow(UltimateSkills.BUSHYASTA, io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.STAGNATOR,
                ExtraSkills.MULTILAYER_BARRIER));
        // The starting mode is pressed and held, and Inaction is checked only after a tick.
        assertTrue(SkillDispatch.press(player, UltimateSkills.BUSHYASTA.get()));
        server.runTicks(1);
        assertTrue(player.m_21023_(MysticismMobEffects.INACTION.get()));
    }

    @Test
    void bushyastaNeedsMultilayerBarrierToo() {
        // With Multilayer Barrier left out, grow must return false.
        assertFalse(grow(UltimateSkills.BUSHYASTA,
                io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.STAGNATOR));
    }

    @Test
    void asmodeusDrainWithNobodyAheadTurnsOnLustDrain() {
        assertTrue(grow(UltimateSkills.ASMODEUS, UniqueSkills.LUST));
        // With no one ahead of the holder, the press falls back to giving the holder Lust Drain.
        assertTrue(SkillDispatch.press(player, UltimateSkills.ASMODEUS.get()));
        assertTrue(player.m_21023_(TensuraMobEffects.LUST_DRAIN.get()));
    }

    /** Memory End Requiem (mode 4) names itself in the learning messages: points added, then learned at 100. */
    @Test
    void asmodeusMemoryEndRequiemNamesItselfWhileLearning() {
        assertTrue(grow(UltimateSkills.ASMODEUS, UniqueSkills.LUST));
        // Three forward switches land on mode 4, Memory End Requiem.
        for (int i = 0; i < 3; i++) {
            SkillDispatch.switchMode(player, UltimateSkills.ASMODEUS.get(), false);
        }
        // Presetting the counter to 98 means two presses take it to 100: the first only reports
        // points added, and the second reports the learning.
        instance(UltimateSkills.ASMODEUS).getOrCreateTag().m_128405_("MemoryEndRequiem", 98);
        assertTrue(SkillDispatch.press(player, UltimateSkills.ASMODEUS.get()));
        String name = "trmysticism.skill.mode.asmodeus.memory_end_requiem";
        // The mode's translation key must appear as the argument of the points-added action-bar
        // message.
        assertTrue(player.getReceivedActionBar().toString().contains("tensura.skill.learn_points_added[" + name + "]"));
        // Ten ticks pass before the second press is made.
        server.runTicks(10);
        assertTrue(SkillDispatch.press(player, UltimateSkills.ASMODEUS.get()));
        assertTrue(player.getReceivedMessages().toString().contains("tensura.skill.acquire_learning[" + name + "]"));
    }
}
