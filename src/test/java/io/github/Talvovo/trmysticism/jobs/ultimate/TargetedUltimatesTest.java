/*
 * Checks ultimates whose modes act on a single other player. A helper logs in the target and
 * places it three blocks ahead along +z. Each test grows the skill, optionally switches mode,
 * presses, and then checks the target's effects, messages, position or motion, or the holder's own
 * state. The Gilgamesh territory test builds ground, runs the server through the territory's
 * creation and drain pulses, and shows that the stranger's magicule and aura stop at 0. The
 * Susanoo and Pernida tests also hit the holder, to check what the mode does on taking damage.
 */
package io.github.Talvovo.trmysticism.jobs.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.entity.human.CloneEntity;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import io.github.Talvovo.trmysticism.menu.VicMenu;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/**
 * U-ame_no_uzume_no_mikoto, U-susanoo, U-antithesis, U-pernida, U-gilgamesh, U-oizys, U-viciel:
 * ultimates whose modes act on one other player, standing three blocks ahead of the holder (in
 * its line of sight).
 */
class TargetedUltimatesTest extends UltimateHostTest {
    /**
     * The target stands three blocks along +z, at the same x and height as the holder, which is
     * where the holder looks.
     */
    private ServerPlayer targetAhead() {
        ServerPlayer target = login("Veldora");
        target.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 3);
        return target;
    }

    @Test
    void ameNoUzumeSpotlightModeMarksTheTargetAhead() {
        assertTrue(grow(UltimateSkills.AME_NO_UZUME,
                io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.CAPTIVATOR,
                UniqueSkills.BEWILDER));
        ServerPlayer target = targetAhead();
        // Two forward switches are made inside a single call here, since the reported mode is 3
        // after one switch.
        assertEquals(3, SkillDispatch.switchMode(player, UltimateSkills.AME_NO_UZUME.get(), false));
        assertTrue(SkillDispatch.press(player, UltimateSkills.AME_NO_UZUME.get()));
        assertTrue(target.m_21023_(MysticismMobEffects.SPOTLIGHT.get()));
    }

    @Test
    void ameNoUzumeNeedsBewilderToo() {
        // With Bewilder left out, grow must return false.
        assertFalse(grow(UltimateSkills.AME_NO_UZUME,
                io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.CAPTIVATOR));
    }

    @Test
    void susanooCounterModeCancelsTheNextHitAndTellsTheAttacker() {
        assertTrue(grow(UltimateSkills.SUSANOO, UniqueSkills.COOK));
        ServerPlayer attacker = targetAhead();
        assertEquals(2, SkillDispatch.switchMode(player, UltimateSkills.SUSANOO.get(), false));
        assertTrue(SkillDispatch.press(player, UltimateSkills.SUSANOO.get()));
        // Health is read after the counter is set, so the hit that follows can be compared against
        // an exact value.
        float health = player.m_21223_();
        // A hit of 5 from the target must leave the holder's health unchanged, and the target, as
        // attacker, must be told it was countered.
        player.m_6469_(DamageSource.m_19344_(attacker), 5.0F);
        assertEquals(health, player.m_21223_());
        assertTrue(attacker.getReceivedMessages().toString().contains("susanoo.counter.countered"));
    }

    @Test
    void antithesisRedirectSwapsPlacesWithTheTarget() {
        assertTrue(grow(UltimateSkills.ANTITHESIS, io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.INVERSE));
        ServerPlayer target = targetAhead();
        // Only z is compared, because holder and target differ only along z.
        double holderZ = player.m_20189_();
        double targetZ = target.m_20189_();
        assertEquals(2, SkillDispatch.switchMode(player, UltimateSkills.ANTITHESIS.get(), false));
        assertTrue(SkillDispatch.press(player, UltimateSkills.ANTITHESIS.get()));
        // After the swap each one stands at the other's old z.
        assertEquals(targetZ, player.m_20189_());
        assertEquals(holderZ, target.m_20189_());
    }

    @Test
    void pernidaOrganicDistortionDistortsAndTellsTheTarget() {
        assertTrue(grow(UltimateSkills.PERNIDA, io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.COMPULSOR));
        ServerPlayer target = targetAhead();
        // The first mode is pressed with no switch.
        assertTrue(SkillDispatch.press(player, UltimateSkills.PERNIDA.get()));
        assertTrue(target.m_21023_(MysticismMobEffects.DISTORTED.get()));
        assertTrue(target.getReceivedMessages().toString().contains("organic_distortion.being_compromised"));
        // Slotted, a hit that leaves the holder at half health or below leaves a clone.
        TensuraSkillCapability.getFrom(player).ifPresent(c -> c.setInstanceInSlot(instance(UltimateSkills.PERNIDA), 0));
        player.m_6469_(DamageSource.m_19344_(target), player.m_21223_() * 0.6F);
        // Exactly one clone must be within five blocks of the holder's bounding box.
        assertEquals(1, server.m_129783_().m_45976_(CloneEntity.class, player.m_20191_().m_82400_(5)).size());
    }

    @Test
    void gilgameshEnkiduImprisonsTheTarget() {
        assertTrue(grow(UltimateSkills.GILGAMESH,
                io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.GATEKEEPER));
        ServerPlayer target = targetAhead();
        // The starting mode, Enkidu, must imprison the target ahead.
        assertTrue(SkillDispatch.press(player, UltimateSkills.GILGAMESH.get()));
        assertTrue(target.m_21023_(TensuraMobEffects.INFINITE_IMPRISONMENT.get()));
    }

    /** Gilgamesh's Territory drains a stranger who stays in it, but never below empty. */
    @Test
    void gilgameshTerritoryDrainsAStrangerNoLowerThanEmpty() {
        assertTrue(grow(UltimateSkills.GILGAMESH,
                io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.GATEKEEPER));
        ServerPlayer stranger = targetAhead();
        // The base magicule and aura are raised to 1000 and the EP is updated before current
        // values are set, so the 15 set next stays within range.
        TensuraPlayerCapability.getFrom(stranger).ifPresent(cap -> {
            cap.setBaseMagicule(1000, stranger);
            cap.setBaseAura(1000, stranger);
        });
        TensuraEPCapability.updateEP(stranger, true);
        TensuraPlayerCapability.getFrom(stranger).ifPresent(cap -> {
            // The current values are set to 15 each, so the pulses have very little to take.
            cap.setMagicule(15);
            cap.setAura(15);
        });
        // Passing true steps backward through the modes, and the third backward step must land on
        // 5, the territory mode.
        SkillDispatch.switchMode(player, UltimateSkills.GILGAMESH.get(), true);
        SkillDispatch.switchMode(player, UltimateSkills.GILGAMESH.get(), true);
        assertEquals(5, SkillDispatch.switchMode(player, UltimateSkills.GILGAMESH.get(), true));
        // Two layers of stone to stand the territory on, looked at from above.
        for (int dz = 0; dz <= 3; dz++)
            for (int dy = 1; dy <= 2; dy++)
                server.m_129783_().m_7731_(player.m_20183_().m_7918_(0, -dy, dz), Blocks.f_50069_.m_49966_(), 2);
        // A pitch of 45 points the holder's view down onto the stone laid in front of it.
        player.m_146926_(45.0F);
        SkillDispatch.press(player, UltimateSkills.GILGAMESH.get());
        // After 101 ticks the territory must be recorded as created in the skill's tag.
        server.runTicks(101);
        assertTrue(instance(UltimateSkills.GILGAMESH).getOrCreateTag().m_128471_("territoryCreated"));
        // Three pulses take about 10 each from the stranger's 15.
        server.runTicks(180);
        // The three pulses of about 10 would take 30 from 15, yet both values must end at exactly
        // 0: 15 goes to about 5, then 0, then stays at 0.
        assertEquals(0, TensuraPlayerCapability.getMagicule(stranger));
        assertEquals(0, TensuraPlayerCapability.getAura(stranger));
    }

    @Test
    void oizysFirstModePushesTheTargetAway() {
        assertTrue(grow(UltimateSkills.OIZYS, io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.MELANCHOLY));
        ServerPlayer target = targetAhead();
        assertTrue(SkillDispatch.press(player, UltimateSkills.OIZYS.get()));
        // Positive z motion means the target moves further along +z, away from the holder standing
        // behind it.
        assertTrue(target.m_20184_().f_82481_ > 0);
    }

    @Test
    void vicielFirstModeOpensTheCopyMenuOnTheTarget() {
        assertTrue(grow(UltimateSkills.VICIEL, io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.HIDDEN_RULER));
        targetAhead();
        assertTrue(SkillDispatch.press(player, UltimateSkills.VICIEL.get()));
        // The press must open a VicMenu as the holder's current container menu.
        assertTrue(player.f_36096_ instanceof VicMenu);
    }
}
