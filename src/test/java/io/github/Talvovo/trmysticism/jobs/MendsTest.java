package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.entity.skill.SentryEntity;
import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

/**
 * The values that were written under one form and read under another (issue on wiring).
 */
class MendsTest extends HostTest {
    @Test
    void sentryStillShootsAfterBeingSavedAndLoaded() {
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
        SkillAPI.getSkillsFrom(player).learnSkill(UniqueSkills.CONSTANT.get());
        ManasSkillInstance constant = SkillAPI.getSkillsFrom(player).getSkill(UniqueSkills.CONSTANT.get()).orElseThrow();
        // Type 1 is a byte tag, the form every later read and write of the flag uses.
        assertTrue(constant.getOrCreateTag().m_128425_("ConstantDestruction", 1));
    }
}
