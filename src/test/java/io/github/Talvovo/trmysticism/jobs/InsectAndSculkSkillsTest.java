/*
 * Most tests here set the shared player's race and magicule through use, learn one intrinsic
 * skill, press and release it, then inspect nearby entities or the player's effects and chat.
 * Bolts and wasps are found with around, which runs the level's m_45976_ query for one class over
 * the player's box passed through m_82400_(40). Lethal Poison instead uses a fully mastered
 * instance that is toggled on. It is then checked on a second player, read right after the first
 * player's m_5706_ call on it.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.entity.ArmyWaspEntity;
import com.github.manasmods.tensura.entity.magic.lightning.LightningBolt;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Discharge calls a lightning bolt for the sculk lightning races, and Summon Wasp calls
 * three army wasps for the queen wasp line (any other race is told it cannot); Lightning Mode
 * charges its user, and a king scorpion's Lethal Poison poisons what it hits.
 */
class InsectAndSculkSkillsTest extends HostTest {
    /**
     * Race and 100,000 magicule are set before learning, so the skill is pressed while already in
     * that race. An absent capability leaves both unchanged.
     */
    private void use(ResourceLocation race, ManasSkill skill) {
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
            cap.setRace(player, TensuraRaces.RACE_REGISTRY.get().getValue(race), true);
            cap.setMagicule(100_000);
        });
        SkillAPI.getSkillsFrom(player).learnSkill(skill);
        SkillDispatch.press(player, skill);
        SkillDispatch.release(player, skill);
    }

    private <T extends Entity> List<T> around(Class<T> type) {
        return server.m_129783_().m_45976_(type, player.m_20191_().m_82400_(40));
    }

    @Test
    void dischargeStrikesLightningForAnOverloadingWorm() {
        use(MysticismRaces.OVERLOADING_WORM, IntrinsicSkills.DISCHARGE.get());
        List<LightningBolt> bolts = around(LightningBolt.class);
        // One press and release must produce exactly one bolt, whose owner is the player.
        assertEquals(1, bolts.size());
        assertEquals(player, bolts.get(0).getOwner());
    }

    @Test
    void dischargeIsRefusedToOtherRaces() {
        // Sculk worm serves as a race that Discharge turns down: no bolt appears, and the
        // race_unmet key shows up in the player's received messages.
        use(MysticismRaces.SCULK_WORM, IntrinsicSkills.DISCHARGE.get());
        assertTrue(around(LightningBolt.class).isEmpty());
        assertTrue(player.getReceivedMessages().toString().contains("trmysticism.skill.discharge.race_unmet"));
    }

    @Test
    void summonWaspCallsThreeTamedWaspsForAQueenWasp() {
        use(MysticismRaces.QUEEN_WASP, IntrinsicSkills.SUMMON_WASP.get());
        List<ArmyWaspEntity> wasps = around(ArmyWaspEntity.class);
        // Exactly three wasps must appear, and the first one the query returns must report the
        // player from m_21826_.
        assertEquals(3, wasps.size());
        assertEquals(player, wasps.get(0).m_21826_());
    }

    @Test
    void lightningModeChargesItsUser() {
        use(MysticismRaces.DRONE_BEETLE, IntrinsicSkills.LIGHTNING_MODE.get());
        // Right after use, the Lightning Mode effect must be present with a duration of 3600.
        assertEquals(3600, player.m_21124_(MysticismMobEffects.LIGHTNING_MODE.get()).m_19557_());
        // The penalty comes when the mode ends, not when it starts.
        assertFalse(player.m_21023_(MobEffects.f_19613_));
        // Magicule is read after the mode has started. After 3601 ticks, one more than the
        // duration, f_19613_ must be present and magicule must be half that reading within 1. For
        // example, a reading of 80,000 must end between 39,999 and 40,001.
        double magicule = TensuraPlayerCapability.getFrom(player).map(cap -> cap.getMagicule()).orElse(0.0);
        server.runTicks(3601);
        assertTrue(player.m_21023_(MobEffects.f_19613_));
        assertEquals(magicule / 2, TensuraPlayerCapability.getFrom(player).map(cap -> cap.getMagicule()).orElse(0.0), 1);
    }

    @Test
    void kingScorpionsLethalPoisonPoisonsWhatItHits() {
        ServerPlayer victim = login("Victim");
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setRace(player, TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.KING_SCORPION), true));
        // A default instance set to getMaxMastery is learned in place of the bare skill.
        ManasSkillInstance poison = IntrinsicSkills.LETHAL_POISON.get().createDefaultInstance();
        poison.setMastery(poison.getSkill().getMaxMastery());
        SkillAPI.getSkillsFrom(player).learnSkill(poison);
        SkillDispatch.toggle(player, IntrinsicSkills.LETHAL_POISON.get());
        // The effect is read immediately after m_5706_, with no server ticks run in between.
        player.m_5706_(victim);
        // Toggling needs mastery, and a mastered Lethal Poison poisons at level 5.
        assertEquals(5, victim.m_21124_(TensuraMobEffects.FATAL_POISON.get()).m_19564_());
    }
}
