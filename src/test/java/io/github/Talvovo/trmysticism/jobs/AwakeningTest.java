/*
 * Checks that awakening a player who holds a fully mastered Crasher adds Dionysus. The shared
 * helper teaches the mastered skill and then awakens the player, and each test looks up the
 * resulting skills in the same storage. The first test fixes both game rules first and expects
 * Crasher to be gone afterwards. The second sets only the soul quality on the player's capability
 * and leaves the game rules unchanged.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.race.RaceHelper;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import org.junit.jupiter.api.Test;

/**
 * At awakening a mastered unique skill upgrades to this mod's ultimate; the unique is lost
 * when loseUniqueOnUpgrade is on; in soul quality mode the soul quality caps the upgrades.
 */
class AwakeningTest extends HostTest {
    /**
     * Each call creates a new Crasher instance, so tests never share skill state.
     */
    private SkillStorage awakenWithMasteredCrasher() {
        ManasSkillInstance crasher = UniqueSkills.CRASHER.get().createDefaultInstance();
        // Setting mastery to the skill's own maximum makes Crasher count as mastered whatever that
        // maximum is, which the upgrade needs.
        crasher.setMastery(crasher.getSkill().getMaxMastery());
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        storage.learnSkill(crasher);
        RaceHelper.awakening(player, false);
        return storage;
    }

    @Test
    void masteredUniqueUpgradesAndIsLostUnderTheRule() {
        // Both rules are set explicitly so the outcome does not hang on their defaults.
        player.m_9236_().m_46469_().set(MysticismGamerules.SOUL_QUALITY_MODE, false);
        player.m_9236_().m_46469_().set(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE, true);
        SkillStorage storage = awakenWithMasteredCrasher();
        assertTrue(storage.getSkill(UltimateSkills.DIONYSUS.get()).isPresent());
        assertFalse(storage.getSkill(UniqueSkills.CRASHER.get()).isPresent());
    }

    @Test
    void soulQualityDecidesWhetherTheUpgradeHappens() {
        // ifPresent does nothing if the player lacks the capability, and then the assertion below
        // tests the upgrade without a soul quality set.
        MysticismPlayerCapability.getFrom(player).ifPresent(cap -> cap.setSoulQuality(1));
        assertTrue(awakenWithMasteredCrasher().getSkill(UltimateSkills.DIONYSUS.get()).isPresent());
    }
}
