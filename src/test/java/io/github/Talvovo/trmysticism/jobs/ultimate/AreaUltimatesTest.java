/*
 * Checks ultimates whose modes reach living beings near their holder. Each test grows the ultimate
 * from its predecessors, logs in a second player as the target, and picks a mode with switchMode.
 * It then presses and checks the target's health or effects. Modes described as held get one
 * server tick before the check, so their effect has a tick in which to land. Two Hades tests go
 * further: one restores the magicule after splitting and recon, and one shows that growth fails
 * with a predecessor left out.
 */
package io.github.Talvovo.trmysticism.jobs.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.CommonSkills;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;

/**
 * U-apollo, U-satanael, U-dionysus, U-sandalphon, U-hades, U-belphegor: ultimates whose modes
 * strike the living around their holder (here another player three blocks beside it).
 */
class AreaUltimatesTest extends UltimateHostTest {
    /**
     * Logs in the target and places it three blocks along x from the holder, at the same height
     * and z, so it stands within reach of the area modes.
     */
    private ServerPlayer nearby() {
        ServerPlayer target = login("Veldora");
        target.m_6034_(player.m_20185_() + 3, player.m_20186_(), player.m_20189_());
        return target;
    }

    @Test
    void apolloSoundWaveBlindsAndHurtsThoseAround() {
        // grow must return true here; every later check depends on the ultimate having been gained
        // from its predecessor.
        assertTrue(grow(UltimateSkills.APOLLO, UniqueSkills.MUSICIAN));
        ServerPlayer target = nearby();
        // Health is read before the press so a drop can be shown without knowing how much damage
        // the sound wave does.
        float health = target.m_21223_();
        // switchMode returns the mode it lands on, so one forward switch from a freshly grown
        // skill must report 2.
        assertEquals(2, SkillDispatch.switchMode(player, UltimateSkills.APOLLO.get(), false));
        assertTrue(SkillDispatch.press(player, UltimateSkills.APOLLO.get()));
        assertTrue(target.m_21223_() < health);
        assertTrue(target.m_21023_(MobEffects.f_19610_));
    }

    @Test
    void satanaelHeldSecondModeDrivesThoseAroundToRampage() {
        assertTrue(grow(UltimateSkills.SATANAEL, UniqueSkills.WRATH));
        ServerPlayer target = nearby();
        assertEquals(2, SkillDispatch.switchMode(player, UltimateSkills.SATANAEL.get(), false));
        assertTrue(SkillDispatch.press(player, UltimateSkills.SATANAEL.get()));
        // The held mode gets a tick to act; Apollo and Sandalphon are checked straight after the
        // press instead.
        server.runTicks(1);
        assertTrue(target.m_21023_(TensuraMobEffects.RAMPAGE.get()));
    }

    @Test
    void dionysusHeldDestroyerHakiCrushesTheWeaker() {
        assertTrue(grow(UltimateSkills.DIONYSUS, io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.CRASHER));
        ServerPlayer target = nearby();
        float health = target.m_21223_();
        // Dionysus is pressed in its starting mode, with no switch first.
        assertTrue(SkillDispatch.press(player, UltimateSkills.DIONYSUS.get()));
        server.runTicks(1);
        assertTrue(target.m_21223_() < health);
        assertTrue(target.m_21023_(MobEffects.f_19597_));
    }

    @Test
    void sandalphonDispelInterferesWithTheMagicOfThoseAround() {
        assertTrue(grow(UltimateSkills.SANDALPHON, UniqueSkills.MURDERER));
        ServerPlayer target = nearby();
        assertEquals(2, SkillDispatch.switchMode(player, UltimateSkills.SANDALPHON.get(), false));
        assertTrue(SkillDispatch.press(player, UltimateSkills.SANDALPHON.get()));
        assertTrue(target.m_21023_(TensuraMobEffects.MAGIC_INTERFERENCE.get()));
    }

    @Test
    void hadesHeldFourthModeFrightensThoseAround() {
        assertTrue(grow(UltimateSkills.HADES, UniqueSkills.REAPER, CommonSkills.POISON, CommonSkills.CORROSION,
                CommonSkills.PARALYSIS));
        ServerPlayer target = nearby();
        // Three forward switches from mode 1 land on mode 4, which the next line checks through
        // the skill instance.
        for (int i = 0; i < 3; i++) {
            SkillDispatch.switchMode(player, UltimateSkills.HADES.get(), false);
        }
        assertEquals(4, instance(UltimateSkills.HADES).getMode());
        assertTrue(SkillDispatch.press(player, UltimateSkills.HADES.get()));
        server.runTicks(1);
        assertTrue(target.m_21023_(TensuraMobEffects.FEAR.get()));
        assertTrue(target.m_21023_(MobEffects.f_19613_));
    }

    /** Split by mode 2, then in and out of recon (mode 1): the halved magicule comes back. */
    @Test
    void hadesLeavingReconWhileSplitRestoresTheMagicule() {
        assertTrue(grow(UltimateSkills.HADES, UniqueSkills.REAPER, CommonSkills.POISON, CommonSkills.CORROSION,
                CommonSkills.PARALYSIS));
        // The magicule is read before any mode is used, and it must match at the end to within
        // 1e-3.
        double before = TensuraPlayerCapability.getMagicule(player);
        // One forward switch reaches mode 2; the press and release here perform the split that
        // halves the magicule.
        SkillDispatch.switchMode(player, UltimateSkills.HADES.get(), false);
        SkillDispatch.press(player, UltimateSkills.HADES.get());
        SkillDispatch.release(player, UltimateSkills.HADES.get());
        // Passing true steps back one mode, from 2 to 1, which is recon; the two presses after it
        // enter recon and then leave it.
        SkillDispatch.switchMode(player, UltimateSkills.HADES.get(), true);
        SkillDispatch.press(player, UltimateSkills.HADES.get());
        SkillDispatch.press(player, UltimateSkills.HADES.get());
        assertEquals(before, TensuraPlayerCapability.getMagicule(player), 1e-3);
    }

    @Test
    void hadesNeedsParalysisToo() {
        // Paralysis is the only predecessor dropped from the list used above, and without it grow
        // returns false.
        assertFalse(grow(UltimateSkills.HADES, UniqueSkills.REAPER, CommonSkills.POISON, CommonSkills.CORROSION));
    }

    @Test
    void belphegorHeldSecondModeDeprivesThoseAround() {
        assertTrue(grow(UltimateSkills.BELPHEGOR, UniqueSkills.SLOTH));
        ServerPlayer target = nearby();
        assertEquals(2, SkillDispatch.switchMode(player, UltimateSkills.BELPHEGOR.get(), false));
        assertTrue(SkillDispatch.press(player, UltimateSkills.BELPHEGOR.get()));
        server.runTicks(1);
        // Belphegor's effect comes from this mod's own effect registry rather than the shared one.
        assertTrue(target.m_21023_(MysticismMobEffects.FALLEN_DEPRIVE.get()));
    }
}
