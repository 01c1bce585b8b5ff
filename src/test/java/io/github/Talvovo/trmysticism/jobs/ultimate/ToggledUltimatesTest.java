/*
 * Checks four ultimates that the shared grow helper grants once their predecessors are mastered
 * and the player's EP has grown. Each test first grows the ultimate, then drives it through
 * SkillDispatch toggle, press, release or switchMode. It then reads the player's attributes and
 * effects, the skill instance's tag, or the entities in a box around the player. The NeedsToo
 * tests repeat a predecessor list with one skill left out and expect grow to return false, which
 * pins each requirement to a single skill.
 */
package io.github.Talvovo.trmysticism.jobs.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.battlewill.ProjectileArts;
import com.github.manasmods.tensura.registry.battlewill.UtilityArts;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.CommonSkills;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import io.github.Talvovo.trmysticism.entity.projectile.skill.AntaeusRedProjectile;
import io.github.Talvovo.trmysticism.entity.skill.LimitlessBarrierEntity;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

/**
 * U-beelzebub, U-xezbeth, U-amaterasu, U-antaeus: ultimates whose toggle does the work (armor,
 * senses, a barrier), and the extra predecessors three of them need.
 */
class ToggledUltimatesTest extends UltimateHostTest {
    @Test
    void beelzebubIronWallAddsArmorWhileToggled() {
        // grow returns whether Beelzebub was gained after these four predecessors are mastered,
        // and the toggles below act on that gained skill.
        assertTrue(grow(UltimateSkills.BEELZEBUB, UniqueSkills.GOURMET, UniqueSkills.GUARDIAN,
                ExtraSkills.MULTILAYER_BARRIER, CommonSkills.CORROSION));
        // Read after growing, so the baseline already includes whatever grow changed; toggling on
        // must add exactly 30 to it, so a baseline of 0 reads 30.
        double armor = player.m_21133_(Attributes.f_22284_);
        assertTrue(SkillDispatch.toggle(player, UltimateSkills.BEELZEBUB.get()));
        assertEquals(armor + 30, player.m_21133_(Attributes.f_22284_), 1e-9);
        // A second toggle switches it off, and the value must fall back to the baseline within
        // 1e-9, so the 30 is removed rather than left stacked.
        assertTrue(SkillDispatch.toggle(player, UltimateSkills.BEELZEBUB.get()));
        assertEquals(armor, player.m_21133_(Attributes.f_22284_), 1e-9);
    }

    @Test
    void beelzebubNeedsCorrosionToo() {
        // The same list as the armor test but without Corrosion, so grow must report that
        // Beelzebub was not gained.
        assertFalse(grow(UltimateSkills.BEELZEBUB, UniqueSkills.GOURMET, UniqueSkills.GUARDIAN,
                ExtraSkills.MULTILAYER_BARRIER));
    }

    @Test
    void xezbethToggledSensesHeatAndSound() {
        assertTrue(grow(UltimateSkills.XEZBETH, UniqueSkills.FALSIFIER));
        assertTrue(SkillDispatch.toggle(player, UltimateSkills.XEZBETH.get()));
        // Both effects are checked straight after the toggle, with no tick run, so the toggle
        // itself must apply them.
        assertTrue(player.m_21023_(TensuraMobEffects.HEAT_SENSE.get()));
        assertTrue(player.m_21023_(TensuraMobEffects.AUDITORY_SENSE.get()));
    }

    @Test
    void amaterasuToggledSensesOnEachTick() {
        assertTrue(grow(UltimateSkills.AMATERASU, UniqueSkills.COMMANDER, ExtraSkills.FLAME_DOMINATION,
                ProjectileArts.OGRE_FLAME));
        assertTrue(SkillDispatch.toggle(player, UltimateSkills.AMATERASU.get()));
        // Unlike Xezbeth, the effect is checked only after one server tick, so Amaterasu's senses
        // appear on the tick rather than at the toggle.
        server.runTicks(1);
        assertTrue(player.m_21023_(TensuraMobEffects.PRESENCE_SENSE.get()));
    }

    /**
     * The mode key reversed from the first mode goes to the last mode open going forward: 3 without
     * Haze, 4 with it, 5 with 200 Haze Black Flame points.
     */
    @Test
    void amaterasuModeKeyBackFromTheFirstModeReachesTheLastOpenMode() {
        assertTrue(grow(UltimateSkills.AMATERASU, UniqueSkills.COMMANDER, ExtraSkills.FLAME_DOMINATION,
                ProjectileArts.OGRE_FLAME));
        // With true the switch goes backward from mode 1 and returns the mode reached: 3 while
        // Haze is not learned.
        assertEquals(3, SkillDispatch.switchMode(player, UltimateSkills.AMATERASU.get(), true));
        // Forward from 3 wraps to 1, which puts the skill back at the first mode for the next
        // backward switch.
        assertEquals(1, SkillDispatch.switchMode(player, UltimateSkills.AMATERASU.get(), false));
        SkillAPI.getSkillsFrom(player).learnSkill(UtilityArts.HAZE.get());
        // With Haze learned the backward switch from 1 now reaches 4.
        assertEquals(4, SkillDispatch.switchMode(player, UltimateSkills.AMATERASU.get(), true));
        assertEquals(1, SkillDispatch.switchMode(player, UltimateSkills.AMATERASU.get(), false));
        // Storing 200 under HazeBlackFlame in the instance tag opens mode 5 as the last mode.
        instance(UltimateSkills.AMATERASU).getOrCreateTag().m_128405_("HazeBlackFlame", 200);
        assertEquals(5, SkillDispatch.switchMode(player, UltimateSkills.AMATERASU.get(), true));
    }

    @Test
    void amaterasuNeedsOgreFlameToo() {
        assertFalse(grow(UltimateSkills.AMATERASU, UniqueSkills.COMMANDER, ExtraSkills.FLAME_DOMINATION));
    }

    @Test
    void antaeusToggleRaisesTheLimitlessBarrierAndToggleOffRemovesIt() {
        assertTrue(grow(UltimateSkills.ANTAEUS, UniqueSkills.OPPRESSOR, ExtraSkills.GRAVITY_DOMINATION,
                CommonSkills.GRAVITY_FIELD, CommonSkills.RANGED_BARRIER));
        assertTrue(SkillDispatch.toggle(player, UltimateSkills.ANTAEUS.get()));
        // Counted straight after toggling on, so the barrier is raised by the toggle itself, with
        // no tick.
        assertEquals(1, barriers());
        assertTrue(SkillDispatch.toggle(player, UltimateSkills.ANTAEUS.get()));
        // One tick runs before the recount, so the barrier only has to be gone by the next tick,
        // not at the moment of toggling off.
        server.runTicks(1);
        assertEquals(0, barriers());
    }

    /** Before mastery, red charged to its cap of power 5 fires when released. */
    @Test
    void antaeusUnmasteredRedFiresAtItsFullCharge() {
        assertTrue(grow(UltimateSkills.ANTAEUS, UniqueSkills.OPPRESSOR, ExtraSkills.GRAVITY_DOMINATION,
                CommonSkills.GRAVITY_FIELD, CommonSkills.RANGED_BARRIER));
        // The press starts the charge, and 160 held ticks bring red to its cap of power 5.
        assertTrue(SkillDispatch.press(player, UltimateSkills.ANTAEUS.get()));
        server.runTicks(160);
        // Sampled after charging and before release, so the drop checked below is spent by the
        // release.
        double before = TensuraPlayerCapability.getMagicule(player);
        assertTrue(SkillDispatch.release(player, UltimateSkills.ANTAEUS.get()));
        // Exactly one red projectile must exist in a 50-block box around the player.
        assertEquals(1, server.m_129783_().m_45976_(AntaeusRedProjectile.class, player.m_20191_().m_82400_(50)).size());
        assertTrue(TensuraPlayerCapability.getMagicule(player) < before);
    }

    /** Once mastered, Hollow Purple held to its full charge still fires when released. */
    @Test
    void antaeusPurpleHeldToItsFullChargeFires() {
        assertTrue(grow(UltimateSkills.ANTAEUS, UniqueSkills.OPPRESSOR, ExtraSkills.GRAVITY_DOMINATION,
                CommonSkills.GRAVITY_FIELD, CommonSkills.RANGED_BARRIER));
        // Maximum mastery makes purple available; base and current magicule go to 20,000,000 with
        // EP recomputed in between, so the release can pay more than 1,000,000.
        instance(UltimateSkills.ANTAEUS).setMastery(UltimateSkills.ANTAEUS.get().getMaxMastery());
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setBaseMagicule(20_000_000, player));
        TensuraEPCapability.updateEP(player, true);
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(20_000_000));
        // Two forward switches from mode 1: the first result is ignored and the second must be 3.
        SkillDispatch.switchMode(player, UltimateSkills.ANTAEUS.get(), false);
        assertEquals(3, SkillDispatch.switchMode(player, UltimateSkills.ANTAEUS.get(), false));
        assertTrue(SkillDispatch.press(player, UltimateSkills.ANTAEUS.get()));
        // Purple is held for 220 ticks, longer than red's 160, to reach its full charge.
        server.runTicks(220);
        double before = TensuraPlayerCapability.getMagicule(player);
        assertTrue(SkillDispatch.release(player, UltimateSkills.ANTAEUS.get()));
        // The release must spend over 1,000,000 of the 20,000,000 magicule.
        assertTrue(TensuraPlayerCapability.getMagicule(player) < before - 1_000_000);
    }

    @Test
    void antaeusNeedsRangedBarrierToo() {
        // Without Ranged Barrier the same list must not grant Antaeus.
        assertFalse(grow(UltimateSkills.ANTAEUS, UniqueSkills.OPPRESSOR, ExtraSkills.GRAVITY_DOMINATION,
                CommonSkills.GRAVITY_FIELD));
    }

    private int barriers() {
        // Counts Limitless Barrier entities in a box 50 blocks wider on each side than the
        // player's own box.
        return server.m_129783_().m_45976_(LimitlessBarrierEntity.class, player.m_20191_().m_82400_(50)).size();
    }
}
