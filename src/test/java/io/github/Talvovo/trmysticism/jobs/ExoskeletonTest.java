/*
 * Exercises Exoskeleton through the skill dispatcher and compares the holder's armour and
 * toughness with baselines read just before each press, since the player already carries values of
 * its own. At low mastery a press adds the bonus until release, while Dragon Skin is turned off
 * with a message. At mastery 100 a press adds nothing, and a toggle carries the bonus instead. The
 * EP passed to learn picks the monster-leather tier the bonus follows.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

/**
 * Holding Exoskeleton arms its holder with half the armour of its EP's monster-leather tier
 * (ants the whole) until release, switching Dragon Skin off; mastered, it is a toggle instead.
 */
class ExoskeletonTest extends HostTest {
    /**
     * Fully qualified because the imported IntrinsicSkills is Tensura's own registry, which has
     * the same simple name. Read once when the class is initialised and shared by every test.
     */
    private static final ManasSkill EXOSKELETON = io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills.EXOSKELETON.get();

    /**
     * The ep argument becomes base magicule with aura zeroed before EP is recomputed, so it stands
     * for the EP the tier is read from. Mastery is set before learning, and the tests read mastery
     * straight from the returned instance.
     */
    private ManasSkillInstance learn(int mastery, double ep) {
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
            cap.setBaseMagicule(ep, player);
            cap.setBaseAura(0, player);
        });
        TensuraEPCapability.updateEP(player, true);
        ManasSkillInstance instance = EXOSKELETON.createDefaultInstance();
        instance.setMastery(mastery);
        SkillAPI.getSkillsFrom(player).learnSkill(instance);
        return instance;
    }

    /**
     * Learned already toggled on, so a test can see Exoskeleton switch it off.
     */
    private ManasSkillInstance dragonSkinOn() {
        ManasSkillInstance dragonSkin = IntrinsicSkills.DRAGON_SKIN.get().createDefaultInstance();
        dragonSkin.setToggled(true);
        SkillAPI.getSkillsFrom(player).learnSkill(dragonSkin);
        return dragonSkin;
    }

    private double armor() {
        return player.m_21133_(Attributes.f_22284_);
    }

    private double toughness() {
        return player.m_21133_(Attributes.f_22285_);
    }

    @Test
    void holdingArmsThePlayerUntilReleaseAndSwitchesDragonSkinOff() {
        // Mastery 0 makes the press a hold, and 80 000 EP falls in tier A, as the comment in the
        // ant test shows.
        ManasSkillInstance dragonSkin = dragonSkinOn();
        ManasSkillInstance instance = learn(0, 80_000);
        // Baselines are taken after learning but before pressing, so only the skill's bonus is
        // measured.
        double armor = armor();
        double toughness = toughness();
        SkillDispatch.press(player, EXOSKELETON);
        // Monster leather A: 3 + 6 + 8 + 3 = 20 armour, halved; toughness 2 times four.
        assertEquals(armor + 10, armor());
        assertEquals(toughness + 8, toughness());
        assertFalse(dragonSkin.isToggled());
        // The switch-off is announced through the lack_requirement.toggled_off message key.
        assertTrue(player.getReceivedMessages().toString().contains("tensura.skill.lack_requirement.toggled_off"));
        // Holding for 201 ticks is expected to earn exactly one mastery point, taking it from 0 to
        // 1.
        server.runTicks(201);
        assertEquals(1, instance.getMastery());
        SkillDispatch.release(player, EXOSKELETON);
        // Release must restore both values exactly, not merely lower them.
        assertEquals(armor, armor());
        assertEquals(toughness, toughness());
    }

    /** Held until it becomes mastered, the release still takes the bonus away. */
    @Test
    void releaseAfterMasteringWhileHeldRemovesTheBonus() {
        // Mastery 99 is one short of 100, so the 201 ticks that earned a point in the first test
        // bring the skill to mastery while it is still held.
        learn(99, 80_000);
        double armor = armor();
        SkillDispatch.press(player, EXOSKELETON);
        server.runTicks(201);
        SkillDispatch.release(player, EXOSKELETON);
        // Although the skill is now mastered, which elsewhere means a toggle, this release must
        // still strip the bonus the hold added.
        assertEquals(armor, armor());
    }

    @Test
    void antsGetTheWholeTierAndTheTierFollowsEP() {
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setRace(player, TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ANT), true));
        learn(0, 80_000);
        double armor = armor();
        SkillDispatch.press(player, EXOSKELETON);
        // An ant at 80 000 EP gets the whole 20 points rather than the halved 10.
        assertEquals(armor + 20, armor());
        // Released so that the next press starts from the same baseline.
        SkillDispatch.release(player, EXOSKELETON);

        // Just below 80000 EP is tier B: 3 + 5 + 7 + 3 = 18.
        learnAgainAt(79_999);
        SkillDispatch.press(player, EXOSKELETON);
        assertEquals(armor + 18, armor());
    }

    /**
     * Forgets the skill first so that learn starts a fresh instance at mastery 0 with the new EP.
     */
    private void learnAgainAt(double ep) {
        SkillAPI.getSkillsFrom(player).forgetSkill(EXOSKELETON);
        learn(0, ep);
    }

    @Test
    void masteredItIsAToggleThatKeepsDragonSkinOff() {
        // Mastery 100 with 0 EP, which the comment below places in tier D.
        learn(100, 0);
        double armor = armor();
        // Once mastered, a press adds no armour.
        SkillDispatch.press(player, EXOSKELETON);
        assertEquals(armor, armor());
        SkillDispatch.release(player, EXOSKELETON);

        // The toggle returns true when it switches the skill on.
        assertTrue(SkillDispatch.toggle(player, EXOSKELETON));
        // Monster leather D: 2 + 4 + 5 + 2 = 13 armour, halved with integer division.
        assertEquals(armor + 6, armor());
        // Dragon Skin is turned on after Exoskeleton is already active; one tick later it is off
        // again, so the toggle keeps it off and does not act only when first switched on.
        ManasSkillInstance dragonSkin = dragonSkinOn();
        server.runTicks(1);
        assertFalse(dragonSkin.isToggled());
        SkillDispatch.toggle(player, EXOSKELETON);
        assertEquals(armor, armor());
    }
}
