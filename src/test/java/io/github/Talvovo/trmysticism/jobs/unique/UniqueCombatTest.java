/*
 * Checks unique skills whose effects land on another player, plus Compulsor's clone. Each test
 * learns the skill with learn, which also sets magicule to 100,000. It places a second player
 * three blocks ahead with targetAhead, then presses or switches modes through SkillDispatch. Last
 * it reads the target's effects or health, or the holder's magicule. tough raises a target to 1000
 * health, so a hit's size can be read as an exact drop.
 */
package io.github.Talvovo.trmysticism.jobs.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.entity.human.CloneEntity;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;

/**
 * Unique skills whose modes hurt or hinder
 * another player, and Compulsor's clone when a hit leaves its holder low.
 */
class UniqueCombatTest extends UniqueHostTest {
    @Test
    void captivatorUnveilParalysesTheOneAhead() {
        learn(UniqueSkills.CAPTIVATOR);
        ServerPlayer target = targetAhead();
        // A fresh holder's first forward switch gives 3; in the lie test the same switch gives 2
        // once the holder has pressed and released.
        assertEquals(3, SkillDispatch.switchMode(player, UniqueSkills.CAPTIVATOR.get(), false));
        assertTrue(SkillDispatch.press(player, UniqueSkills.CAPTIVATOR.get()));
        assertTrue(target.m_21023_(TensuraMobEffects.PARALYSIS.get()));
    }

    /** One holder turning to lies leaves another holder telling the truth. */
    @Test
    void captivatorLieModeIsEachHoldersOwn() {
        learn(UniqueSkills.CAPTIVATOR);
        ServerPlayer other = targetAhead();
        SkillAPI.getSkillsFrom(other).learnSkill(UniqueSkills.CAPTIVATOR.get());
        // Press then release turns this holder to lies, which shows as its next forward switch
        // giving 2 instead of 3.
        assertTrue(SkillDispatch.press(player, UniqueSkills.CAPTIVATOR.get()));
        assertTrue(SkillDispatch.release(player, UniqueSkills.CAPTIVATOR.get()));
        assertEquals(2, SkillDispatch.switchMode(player, UniqueSkills.CAPTIVATOR.get(), false));
        // The other holder never pressed, so its switch still gives 3, which shows that the lie
        // state belongs to each holder.
        assertEquals(3, SkillDispatch.switchMode(other, UniqueSkills.CAPTIVATOR.get(), false));
    }

    @Test
    void compulsorOrganicDistortionHurtsAndDistorts() {
        learn(UniqueSkills.COMPULSOR);
        // At 1000 health the target survives the hit, and its remaining health gives the damage
        // exactly.
        ServerPlayer target = tough(targetAhead());
        assertTrue(SkillDispatch.press(player, UniqueSkills.COMPULSOR.get()));
        assertTrue(target.m_21023_(MysticismMobEffects.DISTORTED.get()));
        // 1000 minus 950 means the press dealt exactly 50 damage.
        assertEquals(950, target.m_21223_(), 1e-3);
    }

    @Test
    void slottedCompulsorSpawnsACloneWhenAHitLeavesAFifthOfHealth() {
        // The instance returned by learn goes into skill slot 0, so Compulsor watches the holder's
        // incoming hits.
        TensuraSkillCapability.getFrom(player).ifPresent(c -> c.setInstanceInSlot(learn(UniqueSkills.COMPULSOR), 0));
        // A 17-point hit on the default 20 health leaves 3, which is below a fifth of 20 (4), so
        // one clone must appear within 5 blocks.
        player.m_6469_(DamageSource.m_19344_(targetAhead()), 17);
        assertEquals(1, server.m_129783_().m_45976_(CloneEntity.class, player.m_20191_().m_82400_(5)).size());
    }

    @Test
    void crasherDestroyerHakiHurtsAndSlowsWhileHeld() {
        learn(UniqueSkills.CRASHER);
        // EP is grown with a base magicule of 100,000 before pressing.
        growEP(100_000);
        ServerPlayer target = tough(targetAhead());
        assertTrue(SkillDispatch.press(player, UniqueSkills.CRASHER.get()));
        // The haki works while held, so one tick runs before the damage and the slowing effect are
        // checked.
        server.runTicks(1);
        assertTrue(target.m_21223_() < 1000);
        assertTrue(target.m_21023_(MobEffects.f_19597_));
    }

    @Test
    void stagnatorStagnatesTheOneAheadAndCostsMagicule() {
        learn(UniqueSkills.STAGNATOR);
        ServerPlayer target = targetAhead();
        assertTrue(SkillDispatch.press(player, UniqueSkills.STAGNATOR.get()));
        assertTrue(target.m_21023_(MysticismMobEffects.STAGNATE.get()));
        // learn set magicule to exactly 100,000, so any cost shows as a value below it.
        assertTrue(magicule() < 100_000);
    }

    @Test
    void stagnatorWithoutMagiculeDoesNothing() {
        learn(UniqueSkills.STAGNATOR);
        // Zeroed after learn's 100,000; the press result is not asserted, only that no Stagnate
        // effect reaches the target.
        TensuraPlayerCapability.setMagicule(player, 0);
        ServerPlayer target = targetAhead();
        SkillDispatch.press(player, UniqueSkills.STAGNATOR.get());
        assertFalse(target.m_21023_(MysticismMobEffects.STAGNATE.get()));
    }
}
