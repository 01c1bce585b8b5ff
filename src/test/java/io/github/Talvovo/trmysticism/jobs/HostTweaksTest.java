/*
 * Tests four interactions between this mod and the host's skills and effects, using the shared
 * test player plus players logged in by name. For Magic Interference, a race is set first, and a
 * helper reports whether a flag set just before the effect survives two ticks. Spiritualist and
 * Lust are toggled through SkillDispatch before casting. Sephirot is cycled with switchMode to its
 * fifth mode before pressing. Spawned results are read back with the level's m_45976_ query around
 * the player.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.entity.OrcEntity;
import com.github.manasmods.tensura.menu.RaceSelectionMenu;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.entity.skill.LingeringSoulEntity;
import io.github.Talvovo.trmysticism.entity.magic.SpatialCubeEntity;
import io.github.Talvovo.trmysticism.registry.magic.MysticismSpiritualMagics;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/**
 * Magic Interference grounds a flyer unless it holds Antaeus or is of a flying race;
 * a toggled Spiritualist casts spiritual magic without chanting. With Lust toggled a
 * dying subordinate leaves a lingering soul, which Lust's third mode revives. A Spiritualist
 * holder counts as a demon lord seed, so Sephirot's Restore Life awakens it.
 */
class HostTweaksTest extends HostTest {
    /**
     * Sets the race through the race selection menu, sets f_35936_ to true, applies Magic
     * Interference for 100 ticks, then runs two server ticks. A true return means the effect left
     * the flag set over those ticks.
     */
    private boolean stillFliesUnderInterference(ServerPlayer flyer, ResourceLocation race) {
        RaceSelectionMenu.setRace(flyer, TensuraRaces.RACE_REGISTRY.get().getValue(race), true, false);
        flyer.m_150110_().f_35936_ = true;
        flyer.m_7292_(new MobEffectInstance(TensuraMobEffects.MAGIC_INTERFERENCE.get(), 100));
        server.runTicks(2);
        return flyer.m_150110_().f_35936_;
    }

    @Test
    void magicInterferenceGroundsOnlyThoseWithoutAntaeusOrAFlyingRace() {
        ResourceLocation human = TensuraRaces.HUMAN.getId();
        assertFalse(stillFliesUnderInterference(player, human));
        ServerPlayer titan = login("Titan");
        SkillAPI.getSkillsFrom(titan).learnSkill(UltimateSkills.ANTAEUS.get());
        assertTrue(stillFliesUnderInterference(titan, human));
        assertTrue(stillFliesUnderInterference(login("Wasp"), MysticismRaces.WASP));
    }

    @Test
    void toggledSpiritualistCastsSpiritualMagicWithoutChanting() {
        ManasSkill voidMagic = MysticismSpiritualMagics.SPATIAL_VOID.get();
        SkillAPI.getSkillsFrom(player).learnSkill(voidMagic);
        // A million magicule is set so that cost is not what stops the first, chantless cast.
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(1_000_000));
        SkillDispatch.press(player, voidMagic);
        SkillDispatch.release(player, voidMagic);
        // Without Spiritualist, an immediate press and release spawns no cube.
        assertEquals(0, cubes());

        // The fully qualified name selects this mod's UniqueSkills, because the host's
        // UniqueSkills class is the one imported.
        SkillAPI.getSkillsFrom(player).learnSkill(io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.SPIRITUALIST.get());
        // toggle must return true before the same press and release are retried, and that retry
        // must spawn exactly one cube.
        assertTrue(SkillDispatch.toggle(player, io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.SPIRITUALIST.get()));
        SkillDispatch.press(player, voidMagic);
        SkillDispatch.release(player, voidMagic);
        assertEquals(1, cubes());
    }

    /**
     * Counts the SpatialCubeEntity instances that m_45976_ returns for the player's box passed
     * through m_82400_(40).
     */
    private int cubes() {
        return server.m_129783_().m_45976_(SpatialCubeEntity.class, player.m_20191_().m_82400_(40)).size();
    }

    @Test
    void lustLeavesALingeringSoulOfADeadSubordinateAndItsThirdModeRevivesIt() {
        ManasSkill lust = UniqueSkills.LUST.get();
        SkillAPI.getSkillsFrom(player).learnSkill(lust);
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(1_000_000));
        assertTrue(SkillDispatch.toggle(player, lust));
        // The orc is placed four blocks along z from the player and bound to the player through
        // m_21828_ before m_7967_ adds it to the level. It then takes 1000 damage.
        OrcEntity orc = TensuraEntityTypes.ORC.get().m_20615_(server.m_129783_());
        orc.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 4);
        orc.m_21828_(player);
        server.m_129783_().m_7967_(orc);
        orc.m_6469_(DamageSource.f_19318_, 1000.0F);

        // Exactly one lingering soul must be found within 10 of the player right after the damage;
        // no ticks run in between.
        List<LingeringSoulEntity> souls = server.m_129783_().m_45976_(LingeringSoulEntity.class, player.m_20191_().m_82400_(10));
        assertEquals(1, souls.size());
        // Cycles forward one mode at a time until the instance reports mode 3. If mode 3 never
        // comes up, this loop never ends.
        while (SkillAPI.getSkillsFrom(player).getSkill(lust).orElseThrow().getMode() != 3) {
            SkillDispatch.switchMode(player, lust, false);
        }
        // look runs from the point given by m_146892_ to the soul's m_20182_, raised by half of
        // its m_20206_.
        Vec3 look = souls.get(0).m_20182_().m_82520_(0, souls.get(0).m_20206_() / 2, 0).m_82546_(player.m_146892_());
        // Yaw is atan2(-x, z) in degrees, and pitch is minus atan2(y, horizontal length). For look
        // (0, 0, 4), yaw and pitch are both 0; for (4, 0, 0), yaw is -90.
        player.m_146922_((float) Math.toDegrees(Math.atan2(-look.f_82479_, look.f_82481_)));
        player.m_146926_((float) -Math.toDegrees(Math.atan2(look.f_82480_, Math.hypot(look.f_82479_, look.f_82481_))));
        // The press must return true. The soul must then report true from m_213877_, and exactly
        // one orc within 10 blocks must pass m_6084_.
        assertTrue(SkillDispatch.press(player, lust));
        assertTrue(souls.get(0).m_213877_());
        assertEquals(1, server.m_129783_().m_45976_(OrcEntity.class, player.m_20191_().m_82400_(10)).stream().filter(o -> o.m_6084_()).count());
    }

    @Test
    void sephirotAwakensOnlyADemonLordSeedAsASpiritualistHolderIs() {
        ManasSkill sephirot = UltimateSkills.SEPHIROT.get();
        SkillAPI.getSkillsFrom(player).learnSkill(sephirot);
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
            cap.setMagicule(1_000_000);
            cap.setSoulPoints(40_000_000);
        });
        // Mode 5 is reached by the same forward cycling used for Lust, after the caster is given a
        // million magicule and 40,000,000 soul points.
        while (SkillAPI.getSkillsFrom(player).getSkill(sephirot).orElseThrow().getMode() != 5) {
            SkillDispatch.switchMode(player, sephirot, false);
        }
        ServerPlayer seed = login("Seed");
        seed.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 3);
        // The caster is made the seed's permanent owner before either press.
        TensuraEPCapability.getFrom(seed).ifPresent(ep -> ep.setPermanentOwner(player.m_20148_()));
        assertTrue(SkillDispatch.press(player, sephirot));
        // The first press still returns true, but the caster receives the evolve.target_not_seed
        // key and the seed does not become a true demon lord.
        assertTrue(player.getReceivedMessages().toString().contains("evolve.target_not_seed"));
        assertFalse(TensuraPlayerCapability.isTrueDemonLord(seed));

        // Learning Spiritualist is the only change made to the seed. Then 25 ticks run before the
        // caster presses again, and this time the seed must become a true demon lord.
        SkillAPI.getSkillsFrom(seed).learnSkill(io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.SPIRITUALIST.get());
        server.runTicks(25);
        assertTrue(SkillDispatch.press(player, sephirot));
        assertTrue(TensuraPlayerCapability.isTrueDemonLord(seed));
    }
}
