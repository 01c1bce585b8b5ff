/*
 * Checks that the shared player's Susanoo gets past four defences: a darkness cube barrier,
 * Infinity Prison, Uriel's protection of spiritual health, and Invictus against a lethal hit. Each
 * test first shows the defence holding against the player without Susanoo. It then gives the
 * player Susanoo (toggled in the barrier test, slotted through slot() in the others) and repeats
 * the same blow through hit(). Any difference between the two outcomes therefore comes from
 * Susanoo alone.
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
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.entity.magic.barrier.DarkCubeEntity;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.skill.ExtraSkills;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

/**
 * A Susanoo holder breaks ranged barriers at one blow, and hits through Infinity
 * Prison, Uriel's spiritual shield and the victim's death-cancel skills (here Invictus).
 */
class SusanooDefencesTest extends HostTest {
    /**
     * Learns the skill, then looks the learned instance up again from skill storage and places it
     * in slot 0 of the skill capability; orElseThrow fails the test at once if learning stored
     * nothing.
     */
    private void slot(ServerPlayer holder, ManasSkill skill) {
        SkillAPI.getSkillsFrom(holder).learnSkill(skill);
        TensuraSkillCapability.getFrom(holder).ifPresent(c -> c.setInstanceInSlot(SkillAPI.getSkillsFrom(holder).getSkill(skill).orElseThrow(), 0));
    }

    private void hit(ServerPlayer victim, ServerPlayer attacker, float amount) {
        // Zeroes the victim's f_19802_ before every blow, so that repeated calls within one test
        // start from the same value.
        victim.f_19802_ = 0;
        // The damage source is built from the attacker, so the attacker's skills are what the
        // victim's defences act against.
        victim.m_6469_(DamageSource.m_19344_(attacker), amount);
    }

    @Test
    void toggledSusanooBreaksARangedBarrierAtOneBlow() {
        ServerPlayer caster = login("Caster");
        SkillAPI.getSkillsFrom(caster).learnSkill(ExtraSkills.DARKNESS_MANIPULATION.get());
        TensuraPlayerCapability.getFrom(caster).ifPresent(cap -> cap.setMagicule(100_000));
        // A press followed by a release of Darkness Manipulation, backed by 100,000 magicule, must
        // leave a DarkCubeEntity; get(0) throws if the search around the caster finds none.
        SkillDispatch.press(caster, ExtraSkills.DARKNESS_MANIPULATION.get());
        SkillDispatch.release(caster, ExtraSkills.DARKNESS_MANIPULATION.get());
        DarkCubeEntity cube = server.m_129783_().m_45976_(DarkCubeEntity.class, caster.m_20191_().m_82400_(30)).get(0);

        // A 1-point hit without Susanoo must leave the cube standing, so the later removal cannot
        // be put down to a barrier that breaks to any blow.
        cube.m_6469_(DamageSource.m_19344_(player), 1.0F);
        assertFalse(cube.m_213877_());
        SkillAPI.getSkillsFrom(player).learnSkill(UltimateSkills.SUSANOO.get());
        // The toggle must report success before the same 1-point hit is repeated, and that
        // repeated hit must remove the cube.
        assertTrue(SkillDispatch.toggle(player, UltimateSkills.SUSANOO.get()));
        cube.m_6469_(DamageSource.m_19344_(player), 1.0F);
        assertTrue(cube.m_213877_());
    }

    @Test
    void slottedSusanooHitsThroughInfinityPrison() {
        ServerPlayer prisoner = login("Prisoner");
        SkillAPI.getSkillsFrom(prisoner).learnSkill(UniqueSkills.INFINITY_PRISON.get());
        assertTrue(SkillDispatch.toggle(prisoner, UniqueSkills.INFINITY_PRISON.get()));
        // Health is read before the first hit. With Infinity Prison active, the hit without
        // Susanoo must leave health exactly unchanged, and the slotted hit must take the full 4
        // points off it.
        float health = prisoner.m_21223_();
        hit(prisoner, player, 4.0F);
        assertEquals(health, prisoner.m_21223_());
        slot(player, UltimateSkills.SUSANOO.get());
        hit(prisoner, player, 4.0F);
        assertEquals(health - 4.0F, prisoner.m_21223_());
    }

    @Test
    void slottedSusanooHurtsTheSpiritOfAnUrielHolder() {
        ServerPlayer angel = login("Angel");
        slot(angel, UltimateSkills.URIEL.get());
        // The maximum is raised to 1000 before the current spiritual health is written, so the
        // written 1000 does not exceed the maximum in force at that moment.
        angel.m_21051_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get()).m_22100_(1000);
        TensuraEPCapability.setSpiritualHealth(angel, 1000);
        // Belphegor toggled adds a spiritual blow of 100 to each physical hit.
        SkillAPI.getSkillsFrom(player).learnSkill(UltimateSkills.BELPHEGOR.get());
        assertTrue(SkillDispatch.toggle(player, UltimateSkills.BELPHEGOR.get()));
        hit(angel, player, 1.0F);
        // Without Susanoo the whole 100-point spiritual blow must be absorbed; with Susanoo
        // slotted, 1000 - 100 = 900 must remain, within 0.1.
        assertEquals(1000, TensuraEPCapability.getSpiritualHealth(angel), 1e-6);
        slot(player, UltimateSkills.SUSANOO.get());
        hit(angel, player, 1.0F);
        assertEquals(900, TensuraEPCapability.getSpiritualHealth(angel), 0.1);
    }

    @Test
    void slottedSusanooSkipsTheVictimsDeathCancel() {
        ServerPlayer spared = login("Spared");
        ServerPlayer doomed = login("Doomed");
        SkillAPI.getSkillsFrom(spared).learnSkill(UltimateSkills.INVICTUS.get());
        SkillAPI.getSkillsFrom(doomed).learnSkill(UltimateSkills.INVICTUS.get());
        // Both victims hold Invictus. The spared one must survive a 1000-point hit from the player
        // without Susanoo, and the doomed one must die from the same hit once Susanoo is slotted;
        // separate victims keep the first hit's aftermath out of the second.
        hit(spared, player, 1000.0F);
        assertTrue(spared.m_6084_());
        slot(player, UltimateSkills.SUSANOO.get());
        hit(doomed, player, 1000.0F);
        assertFalse(doomed.m_6084_());
    }
}
