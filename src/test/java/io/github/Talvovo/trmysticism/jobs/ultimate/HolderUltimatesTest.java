/*
 * Checks ultimates whose modes change their holder. Most tests grow the skill, switch to a mode
 * and press, then read the holder's effects, its flight abilities, or nearby entities through the
 * server level. A shared helper spawns a shadow subordinate tamed to the holder, which is used
 * both as an ally to cleanse and as something to absorb. The Laverna ground test also uses the
 * holder's death, and the idol test compares two holders, each of which learns the skill directly.
 */
package io.github.Talvovo.trmysticism.jobs.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.entity.human.CloneEntity;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import io.github.Talvovo.trmysticism.entity.skill.ShadowSubordinateEntity;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/**
 * U-invictus, U-uriel, U-sariel, U-laverna: modes that change their holder (an effect, flight, a
 * backup body, absorbed shadows).
 */
class HolderUltimatesTest extends UltimateHostTest {
    @Test
    void invictusInvincibleVictoryModeGrantsTheEffect() {
        assertTrue(grow(UltimateSkills.INVICTUS,
                io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.VICTORIOUS_HARBINGER));
        // The first switch reaches mode 2 and its result is not checked; the second must report 3.
        SkillDispatch.switchMode(player, UltimateSkills.INVICTUS.get(), false);
        assertEquals(3, SkillDispatch.switchMode(player, UltimateSkills.INVICTUS.get(), false));
        assertTrue(SkillDispatch.press(player, UltimateSkills.INVICTUS.get()));
        assertTrue(player.m_21023_(MysticismMobEffects.INVINCIBLE_VICTORY.get()));
    }

    /** Unbreakable Will: fear, insanity and mind control do not take hold of the holder. */
    @Test
    void invictusHolderRefusesFear() {
        assertTrue(grow(UltimateSkills.INVICTUS,
                io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.VICTORIOUS_HARBINGER));
        // Adding fear must be refused outright, and the effect must not be present afterwards
        // either.
        assertFalse(player.m_7292_(new MobEffectInstance(TensuraMobEffects.FEAR.get(), 200)));
        assertFalse(player.m_21023_(TensuraMobEffects.FEAR.get()));
    }

    @Test
    void urielFlightModeLetsTheHolderFlyThenLand() {
        assertTrue(grow(UltimateSkills.URIEL, UniqueSkills.INFINITY_PRISON));
        // Three forward switches from mode 1 land on mode 4, the flight mode.
        for (int i = 0; i < 3; i++) {
            SkillDispatch.switchMode(player, UltimateSkills.URIEL.get(), false);
        }
        assertEquals(4, instance(UltimateSkills.URIEL).getMode());
        assertTrue(SkillDispatch.press(player, UltimateSkills.URIEL.get()));
        // The first press must set both ability flags read here.
        assertTrue(player.m_150110_().f_35936_);
        assertTrue(player.m_150110_().f_35935_);
        // A second press in the same mode ends flight, and only the first flag is checked to be
        // cleared.
        assertTrue(SkillDispatch.press(player, UltimateSkills.URIEL.get()));
        assertTrue(!player.m_150110_().f_35936_);
    }

    /** One holder turning to idol leaves another holder acting. */
    @Test
    void ameNoUzumeIdolModeIsEachHoldersOwn() {
        // A second player holds the same ultimate, so mode state kept for one holder can be told
        // apart from the other's.
        ServerPlayer other = login("Other");
        for (ServerPlayer holder : List.of(player, other)) {
            // The skill is learned directly, without any predecessors, since only mode switching
            // is under test.
            SkillAPI.getSkillsFrom(holder).learnSkill(UltimateSkills.AME_NO_UZUME.get());
        }
        // Only the first player presses and releases; the other player does neither.
        assertTrue(SkillDispatch.press(player, UltimateSkills.AME_NO_UZUME.get()));
        assertTrue(SkillDispatch.release(player, UltimateSkills.AME_NO_UZUME.get()));
        // The holder that pressed and released switches to 2, while the untouched holder switches
        // to 3, so the press changed only its own holder's state.
        assertEquals(2, SkillDispatch.switchMode(player, UltimateSkills.AME_NO_UZUME.get(), false));
        assertEquals(3, SkillDispatch.switchMode(other, UltimateSkills.AME_NO_UZUME.get(), false));
    }

    @Test
    void sarielBackupModeLeavesACloneOfTheHolder() {
        assertTrue(grow(UltimateSkills.SARIEL, UniqueSkills.UNYIELDING));
        assertEquals(2, SkillDispatch.switchMode(player, UltimateSkills.SARIEL.get(), false));
        assertTrue(SkillDispatch.press(player, UltimateSkills.SARIEL.get()));
        // Exactly one clone must exist within five blocks of the holder's bounding box after the
        // press.
        assertEquals(1, server.m_129783_().m_45976_(CloneEntity.class, player.m_20191_().m_82400_(5)).size());
    }

    /** Sacred Haki held (mode 1) cleanses a tamed ally's harmful effects, not the holder's. */
    @Test
    void sarielSacredHakiCleansesTheAllyNotTheHolder() {
        assertTrue(grow(UltimateSkills.SARIEL, UniqueSkills.UNYIELDING));
        // The shadow is tamed to the holder, which makes it the ally whose effects should be
        // cleansed.
        ShadowSubordinateEntity ally = tamedShadowBeside();
        // Both ally and holder get the same effect for 1000 ticks, so the only difference
        // afterwards comes from the haki.
        ally.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 1000));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 1000));
        assertTrue(SkillDispatch.press(player, UltimateSkills.SARIEL.get()));
        server.runTicks(1);
        assertFalse(ally.m_21023_(MobEffects.f_19604_));
        assertTrue(player.m_21023_(MobEffects.f_19604_));
    }

    /** Euclidean Dystopia (mode 4) held when its holder dies gives the ground back. */
    @Test
    void lavernaDystopiaHeldAtDeathGivesTheGroundBack() {
        assertTrue(grow(UltimateSkills.LAVERNA, io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.VAINGLORY));
        // The block under the holder is made stone so there is known ground for the Dystopia to
        // take and give back.
        BlockPos ground = player.m_20183_().m_7495_();
        server.m_129783_().m_7731_(ground, Blocks.f_50069_.m_49966_(), 2);
        // Three forward switches from mode 1 reach mode 4, Euclidean Dystopia.
        for (int i = 0; i < 3; i++) {
            SkillDispatch.switchMode(player, UltimateSkills.LAVERNA.get(), false);
        }
        assertTrue(SkillDispatch.press(player, UltimateSkills.LAVERNA.get()));
        server.runTicks(1);
        // After one tick the block under the holder is no longer stone.
        assertFalse(server.m_129783_().m_8055_(ground).m_60713_(Blocks.f_50069_));
        // Killing the holder while the mode is held must put the stone back straight away, with no
        // further tick run.
        player.m_6074_();
        assertTrue(server.m_129783_().m_8055_(ground).m_60713_(Blocks.f_50069_));
    }

    @Test
    void lavernaBlitzAbsorbsTheHoldersShadowSubordinates() {
        assertTrue(grow(UltimateSkills.LAVERNA, io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.VAINGLORY));
        tamedShadowBeside();
        assertTrue(SkillDispatch.press(player, UltimateSkills.LAVERNA.get()));
        // No shadow subordinate may remain within 15 blocks, a box that covers the one spawned two
        // blocks away.
        assertEquals(0, server.m_129783_().m_45976_(ShadowSubordinateEntity.class,
                player.m_20191_().m_82400_(15)).size());
        // The absorb also starts the skill's cooldown.
        assertTrue(instance(UltimateSkills.LAVERNA).onCoolDown());
    }

    /**
     * Creates a shadow subordinate two blocks along x from the holder, tames it to the holder and
     * adds it to the level, so it is owned by the holder and lies inside every search box used
     * above.
     */
    private ShadowSubordinateEntity tamedShadowBeside() {
        ShadowSubordinateEntity shadow = MysticismEntityTypes.SHADOW_SUBORDINATE.get().m_20615_(server.m_129783_());
        shadow.m_6034_(player.m_20185_() + 2, player.m_20186_(), player.m_20189_());
        shadow.m_21828_(player);
        server.m_129783_().m_7967_(shadow);
        return shadow;
    }
}
