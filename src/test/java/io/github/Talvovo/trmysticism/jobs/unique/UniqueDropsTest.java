package io.github.Talvovo.trmysticism.jobs.unique;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.entity.OrcEntity;
import com.github.manasmods.tensura.entity.variant.OrcVariant;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;

import java.util.function.Supplier;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

/**
 * Killing Ai Hoshino with Bewilder, Kirara Mizutani with Captivator, or a royal orc with
 * Gourmet may teach the killer the matching unique skill (a roll of 5 in 100 per kill, so the
 * killer keeps killing until it does, or counts the kills that taught it).
 */
class UniqueDropsTest extends UniqueHostTest {
    /** Kills up to 300 victims one after another; true once the killer holds the skill. */
    private boolean killUntilLearned(Supplier<? extends LivingEntity> victim, Supplier<? extends ManasSkill> skill) {
        for (int i = 0; i < 300 && !has(skill); i++) {
            kill(victim.get());
        }
        return has(skill);
    }

    /** Kills 300 victims, the killer forgetting the skill after each kill that taught it; how many kills taught it. */
    private int learnedIn300Kills(Supplier<? extends LivingEntity> victim, Supplier<? extends ManasSkill> skill) {
        int learned = 0;
        for (int i = 0; i < 300; i++) {
            kill(victim.get());
            if (SkillAPI.getSkillsFrom(player).forgetSkill(skill.get())) {
                learned++;
            }
        }
        return learned;
    }

    private void kill(LivingEntity entity) {
        entity.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 2);
        server.m_129783_().m_7967_(entity);
        entity.m_6469_(DamageSource.m_19344_(player), 1_000_000);
    }

    private LivingEntity aiHoshino() {
        return MysticismEntityTypes.AI_HOSHINO.get().m_20615_(server.m_129783_());
    }

    private LivingEntity orc(OrcVariant variant) {
        OrcEntity orc = TensuraEntityTypes.ORC.get().m_20615_(server.m_129783_());
        orc.setVariant(variant);
        return orc;
    }

    /** The roll is 5 in 100: some of 300 kills teach Captivator, far from half of them. */
    @Test
    void killingAiHoshinoWithBewilderTeachesCaptivator() {
        SkillAPI.getSkillsFrom(player).learnSkill(UniqueSkills.BEWILDER.get());
        int learned = learnedIn300Kills(this::aiHoshino, io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.CAPTIVATOR);
        assertTrue(learned > 0 && learned < 40, learned + " of 300");
        assertTrue(messages(player).contains("tensura.skill.acquire"));
    }

    @Test
    void killingAiHoshinoWithoutBewilderTeachesNothing() {
        assertFalse(killUntilLearned(this::aiHoshino, io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.CAPTIVATOR));
    }

    @Test
    void killingKiraraWithCaptivatorTeachesBewilder() {
        SkillAPI.getSkillsFrom(player).learnSkill(io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.CAPTIVATOR.get());
        int learned = learnedIn300Kills(() -> TensuraEntityTypes.KIRARA_MIZUTANI.get().m_20615_(server.m_129783_()),
                UniqueSkills.BEWILDER);
        assertTrue(learned > 0 && learned < 40, learned + " of 300");
    }

    @Test
    void killingRoyalOrcsWithGourmetTeachesGuardian() {
        SkillAPI.getSkillsFrom(player).learnSkill(UniqueSkills.GOURMET.get());
        assertTrue(killUntilLearned(() -> orc(OrcVariant.ROYAL), UniqueSkills.GUARDIAN));
    }

    @Test
    void killingCommonOrcsTeachesNothing() {
        SkillAPI.getSkillsFrom(player).learnSkill(UniqueSkills.GOURMET.get());
        assertFalse(killUntilLearned(() -> orc(OrcVariant.ORC), UniqueSkills.GUARDIAN));
    }
}
