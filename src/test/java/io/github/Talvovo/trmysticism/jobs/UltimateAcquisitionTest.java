package io.github.Talvovo.trmysticism.jobs;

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
 * H3 and the acquisition rules of the ultimates: a true demon lord with a mastered Shadow Striker
 * gains Tsukuyomi when its EP grows, unless the skills config leaves Tsukuyomi out of the
 * obtainable ultimates or the game rule turns acquisition off.
 */
class UltimateAcquisitionTest extends HostTest {
    private boolean growAndLearnTsukuyomi() {
        player.m_9236_().m_46469_().set(MysticismGamerules.SOUL_QUALITY_MODE, false);
        return growAndLearn();
    }

    private boolean growAndLearn() {
        ManasSkillInstance shadowStriker = UniqueSkills.SHADOW_STRIKER.get().createDefaultInstance();
        shadowStriker.setMastery(shadowStriker.getSkill().getMaxMastery());
        SkillAPI.getSkillsFrom(player).learnSkill(shadowStriker);
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
            cap.setTrueDemonLord(true);
            cap.setBaseMagicule(cap.getBaseMagicule() + 1_000_000, player);
        });
        TensuraEPCapability.updateEP(player, true);
        return SkillAPI.getSkillsFrom(player).getSkill((ManasSkill) UltimateSkills.TSUKUYOMI.get()).isPresent();
    }

    @Test
    void awakenedHolderOfThePredecessorGainsTheUltimate() {
        assertTrue(growAndLearnTsukuyomi());
    }

    @Test
    void ultimateLeftOutOfTheObtainableListIsNotGained() {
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
        MysticismPlayerCapability.getFrom(player).ifPresent(cap -> {
            cap.setSoulQuality(1);
            cap.setCurrentUltimates(1);
        });
        assertFalse(growAndLearn());
    }

    @Test
    void acquisitionGameRuleOffRefusesTheUltimate() {
        player.m_9236_().m_46469_().set(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION, false);
        assertFalse(growAndLearnTsukuyomi());
    }

    /** Edits the obtainable list as a changed config file would. */
    @SuppressWarnings("unchecked")
    private static void setObtainable(List<? extends String> list) {
        try {
            Field field = MysticismSkillsConfig.class.getDeclaredField("OBTAINABLE_ULTIMATES");
            field.setAccessible(true);
            ((ForgeConfigSpec.ConfigValue<List<? extends String>>) field.get(null)).set(list);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
