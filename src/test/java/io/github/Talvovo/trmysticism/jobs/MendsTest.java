/*
 * Checks four separate behaviours, one per test: a sentry's shooting flag across a save and load,
 * the tag type of Constant's destruction flag, jump tracking for the repeater, and the evolution
 * links between neighbouring race tiers. The race helper looks races up in the host registry by
 * id, so the evolution assertions compare registry values directly.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.data.repeater.JumpTracker;
import io.github.Talvovo.trmysticism.entity.skill.SentryEntity;
import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

/**
 * The values that were written under one form and read under another, the jump handler that was
 * never reached, and the evolution links that pointed a race at itself (issue on wiring).
 */
class MendsTest extends HostTest {
    @Test
    void sentryStillShootsAfterBeingSavedAndLoaded() {
        // One sentry is written to a fresh tag and the tag is loaded into a second, new sentry.
        // The flag can therefore reach the second sentry only through the saved tag.
        SentryEntity sentry = MysticismEntityTypes.SENTRY.get().m_20615_(server.m_129783_());
        sentry.setShooting(true);
        CompoundTag saved = new CompoundTag();
        sentry.m_20240_(saved);
        SentryEntity loaded = MysticismEntityTypes.SENTRY.get().m_20615_(server.m_129783_());
        loaded.m_20258_(saved);
        assertTrue(loaded.isShooting());
    }

    @Test
    void constantDestructionIsWrittenAsAFlagWhenLearned() {
        // Only learning happens before the check, with no press or toggle, so learning alone must
        // create the flag.
        SkillAPI.getSkillsFrom(player).learnSkill(UniqueSkills.CONSTANT.get());
        ManasSkillInstance constant = SkillAPI.getSkillsFrom(player).getSkill(UniqueSkills.CONSTANT.get()).orElseThrow();
        // Type 1 is a byte tag, the form every later read and write of the flag uses.
        assertTrue(constant.getOrCreateTag().m_128425_("ConstantDestruction", 1));
    }

    @Test
    void aJumpIsTrackedForTheRepeater() {
        // didJump is checked right after the jump call, with no tick in between, so the tracking
        // has to be recorded within that call.
        player.m_6135_();
        assertTrue(JumpTracker.didJump(player));
    }

    @Test
    void evolutionLinksNameTheNeighbouringTier() {
        // The links are checked in both directions. The saint must list the insectar among its
        // previous races, and each lower tier must name the next one as its default evolution.
        assertTrue(race(MysticismRaces.STAG_BEETLE_SAINT).getPreviousEvolutions(player).contains(race(MysticismRaces.STAG_BEETLE_INSECTAR)));
        assertEquals(race(MysticismRaces.DRONE_BEETLE_SAINT), race(MysticismRaces.DRONE_BEETLE_INSECTAR).getDefaultEvolution(player));
        assertEquals(race(MysticismRaces.DEVIL_DOLL), race(MysticismRaces.DAEMON_DOLL).getDefaultEvolution(player));
    }

    private static Race race(ResourceLocation id) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(id);
    }
}
