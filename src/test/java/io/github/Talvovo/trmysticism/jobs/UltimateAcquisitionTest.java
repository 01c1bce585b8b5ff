/*
 * Checks when ultimate skills are gained. growAndLearn gives the player a fully mastered Shadow
 * Striker, makes it a true demon lord, adds 1,000,000 base magicule and recalculates EP, then
 * reports whether Tsukuyomi is learned. growAndLearnTsukuyomi first turns soul-quality mode off.
 * The config test edits the obtainable list through setObtainable and restores it in a finally
 * block, because the config value lives in a static field and outlasts the test.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.config.MysticismSkillsConfig;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

import org.junit.jupiter.api.Test;

/**
 * The acquisition rules of the ultimates: a true demon lord with a mastered Shadow Striker
 * gains Tsukuyomi when its EP grows, unless the skills config leaves Tsukuyomi out of the
 * obtainable ultimates or the game rule turns acquisition off.
 */
class UltimateAcquisitionTest extends HostTest {
    private boolean growAndLearnTsukuyomi() {
        // Turning soul-quality mode off leaves the Tsukuyomi tests depending only on the config
        // and the acquisition rule; the soul-quality test calls growAndLearn directly and keeps
        // the mode as it stands.
        player.m_9236_().m_46469_().set(MysticismGamerules.SOUL_QUALITY_MODE, false);
        return growAndLearn();
    }

    private boolean growAndLearn() {
        ManasSkillInstance shadowStriker = UniqueSkills.SHADOW_STRIKER.get().createDefaultInstance();
        // Mastery is set to the skill's own maximum before learning, so the instance goes into
        // storage already mastered.
        shadowStriker.setMastery(shadowStriker.getSkill().getMaxMastery());
        SkillAPI.getSkillsFrom(player).learnSkill(shadowStriker);
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
            cap.setTrueDemonLord(true);
            // Base magicule rises by 1,000,000 on top of its current value, and updateEP
            // afterwards turns that rise into the EP growth the tests rely on.
            cap.setBaseMagicule(cap.getBaseMagicule() + 1_000_000, player);
        });
        TensuraEPCapability.updateEP(player, true);
        // Only Tsukuyomi's presence is reported; any other ultimates gained along the way are not
        // examined here.
        return SkillAPI.getSkillsFrom(player).getSkill((ManasSkill) UltimateSkills.TSUKUYOMI.get()).isPresent();
    }

    @Test
    void awakenedHolderOfThePredecessorGainsTheUltimate() {
        assertTrue(growAndLearnTsukuyomi());
    }

    @Test
    void ultimateLeftOutOfTheObtainableListIsNotGained() {
        // The current list is kept so that the finally block can put it back whether the assertion
        // passes or fails; the id is removed from a new ArrayList copy, so before itself is not
        // changed.
        List<? extends String> before = MysticismSkillsConfig.getObtainableUltimates();
        List<String> without = new ArrayList<>(before);
        without.remove("trmysticism:tsukuyomi");
        setObtainable(without);
        try {
            assertFalse(growAndLearnTsukuyomi());
        } finally {
            setObtainable(before);
        }
    }

    @Test
    void soulQualityLimitsHowManyUltimatesCanBeHad() {
        // Apollo and Pernida each count one ultimate when learned: a soul of quality 1 gets one of them.
        MysticismPlayerCapability.getFrom(player).ifPresent(cap -> cap.setSoulQuality(1));
        // Musician and Compulsor are each learned fully mastered. The mod's own UniqueSkills class
        // is written out in full because this file imports Tensura's UniqueSkills class under the
        // same simple name.
        for (ManasSkill unique : List.of(UniqueSkills.MUSICIAN.get(), io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.COMPULSOR.get())) {
            ManasSkillInstance instance = unique.createDefaultInstance();
            instance.setMastery(unique.getMaxMastery());
            SkillAPI.getSkillsFrom(player).learnSkill(instance);
        }
        // The boolean from growAndLearn is ignored here. What is checked is how many of Apollo and
        // Pernida came with the growth (exactly one, given soul quality 1), and the capability's
        // count of current ultimates must also read 1.
        growAndLearn();
        long gained = SkillAPI.getSkillsFrom(player).getLearnedSkills().stream()
                .filter(i -> i.getSkill() == UltimateSkills.APOLLO.get() || i.getSkill() == UltimateSkills.PERNIDA.get()).count();
        assertEquals(1, gained);
        // orElse(0) means a missing capability makes the check fail instead of throwing an
        // exception.
        assertEquals(1, MysticismPlayerCapability.getFrom(player).map(cap -> cap.getCurrentUltimates()).orElse(0));
    }

    @Test
    void upgradeOnLearningForgetsTheUniqueWhenTheRuleIsOn() {
        // With the rule on, learning Apollo directly while Musician is held must remove Musician
        // from the learned skills.
        player.m_9236_().m_46469_().set(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE, true);
        SkillAPI.getSkillsFrom(player).learnSkill(UniqueSkills.MUSICIAN.get());
        SkillAPI.getSkillsFrom(player).learnSkill(UltimateSkills.APOLLO.get());
        assertFalse(SkillAPI.getSkillsFrom(player).getSkill(UniqueSkills.MUSICIAN.get()).isPresent());
    }

    @Test
    void acquisitionGameRuleOffRefusesTheUltimate() {
        // With the acquisition rule off, the same growth that grants Tsukuyomi in the first test
        // must not grant it.
        player.m_9236_().m_46469_().set(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION, false);
        assertFalse(growAndLearnTsukuyomi());
    }

    /** Edits the obtainable list as a changed config file would. */
    @SuppressWarnings("unchecked")
    private static void setObtainable(List<? extends String> list) {
        try {
            // field.get(null) works only because OBTAINABLE_ULTIMATES is static. The new list is
            // set on that config value itself, and any reflection failure is rethrown as an
            // AssertionError so that the test fails instead of running on the old list.
            Field field = MysticismSkillsConfig.class.getDeclaredField("OBTAINABLE_ULTIMATES");
            field.setAccessible(true);
            ((ForgeConfigSpec.ConfigValue<List<? extends String>>) field.get(null)).set(list);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
