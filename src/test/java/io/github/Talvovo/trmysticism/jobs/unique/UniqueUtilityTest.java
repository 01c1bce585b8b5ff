/*
 * Drives unique skills on a server player through SkillDispatch, using setup helpers from
 * UniqueHostTest. Each test learns one skill and then presses it or switches its mode. It then
 * changes the player or the world and checks the result through health, skill tag values, effects,
 * chat messages or spawned entities.
 */
package io.github.Talvovo.trmysticism.jobs.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import io.github.Talvovo.trmysticism.entity.skill.BubbleShieldBarrierEntity;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.network.LocalConnection;

import org.junit.jupiter.api.Test;

/**
 * Unique skills that keep or restore their
 * holder's state, grow it by kills, or build for it.
 */
class UniqueUtilityTest extends UniqueHostTest {
    @Test
    void constantHealthPutsHealthBackBeforeEachHit() {
        learn(UniqueSkills.CONSTANT);
        ServerPlayer attacker = targetAhead();
        assertTrue(SkillDispatch.press(player, UniqueSkills.CONSTANT.get()));
        player.m_6469_(DamageSource.m_19344_(attacker), 5);
        // Clears the hurt invulnerability window. Without this, the second hit of equal size would
        // be ignored and health would stay at 15 even if the skill did nothing.
        player.f_19802_ = 0;
        player.m_6469_(DamageSource.m_19344_(attacker), 5);
        // Starting from full health of 20, the first hit takes it to 15 and the skill puts it back
        // to 20, so the second hit again leaves 15. Without the restore, health would end at 10.
        assertEquals(15, player.m_21223_(), 1e-3);
    }

    @Test
    void cultivatorBreaksThroughAfterAThousandKillsAndItsCultivation() {
        learn(UniqueSkills.CULTIVATOR);
        assertTrue(SkillDispatch.press(player, UniqueSkills.CULTIVATOR.get()));
        // With no kills yet, the press only reports that kills are missing.
        assertTrue(messages(player).contains("breakthrough.not_enough_kills"));
        // Each wasp takes 10,000 damage from the player, far more than its health, so every pass
        // of the loop is meant to count as one player kill.
        for (int i = 0; i < 1000; i++) {
            LivingEntity wasp = TensuraEntityTypes.ARMY_WASP.get().m_20615_(server.m_129783_());
            wasp.m_6469_(DamageSource.m_19344_(player), 10_000);
        }
        assertTrue(messages(player).contains("breakthrough.available"));
        assertTrue(SkillDispatch.press(player, UniqueSkills.CULTIVATOR.get()));
        // The STRENGTHEN effect shows that the second press, made once enough kills are stored,
        // started cultivation.
        assertTrue(player.m_21023_(TensuraMobEffects.STRENGTHEN.get()));
        // The cultivation level is read only after these ticks have run, so the assertion depends
        // on the tick count being long enough.
        server.runTicks(6001);
        assertEquals(1, instance(UniqueSkills.CULTIVATOR).getOrCreateTag().m_128451_("CultivationLevel"));
    }

    /** A holder that logs out and back in while cultivating still breaks through, and can cultivate again. */
    @Test
    void cultivatorBreaksThroughAcrossARelog() {
        // Sets the kill count straight to 1000 instead of killing a thousand mobs.
        learn(UniqueSkills.CULTIVATOR).getOrCreateTag().m_128405_("MobKills", 1000);
        assertTrue(SkillDispatch.press(player, UniqueSkills.CULTIVATOR.get()));
        // Simulates a relog: the old player leaves the player list and a new ServerPlayer with the
        // same game profile is connected and placed. Because the field is reassigned, every later
        // call in this test acts on the new entity.
        server.m_6846_().remove(player);
        player = new ServerPlayer(server, server.m_129783_(), player.m_36316_());
        LocalConnection.connect(player);
        server.m_6846_().placeNewPlayer(player);
        server.runTicks(6001);
        assertEquals(1, instance(UniqueSkills.CULTIVATOR).getOrCreateTag().m_128451_("CultivationLevel"));
        // A false Cultivating flag shows the session ended after the breakthrough, so cultivation
        // can start again.
        assertFalse(instance(UniqueSkills.CULTIVATOR).getOrCreateTag().m_128471_("Cultivating"));
    }

    @Test
    void dreamerWakesItsHolderBackToTheDreamedHealth() {
        learn(UniqueSkills.DREAMER);
        // The first press records the current health of 20. The hit of 8 brings it to 12, and the
        // second press must restore it to 20 and start the cooldown.
        assertTrue(SkillDispatch.press(player, UniqueSkills.DREAMER.get()));
        player.m_6469_(DamageSource.m_19344_(targetAhead()), 8);
        assertTrue(SkillDispatch.press(player, UniqueSkills.DREAMER.get()));
        assertEquals(20, player.m_21223_(), 1e-3);
        assertTrue(instance(UniqueSkills.DREAMER).onCoolDown());
    }

    @Test
    void engineerBubbleShieldNeedsGroundBelow() {
        learn(UniqueSkills.ENGINEER);
        // The switch is expected to land on mode 2, the shield mode that the following presses
        // use.
        assertEquals(2, SkillDispatch.switchMode(player, UniqueSkills.ENGINEER.get(), false));
        SkillDispatch.press(player, UniqueSkills.ENGINEER.get());
        // With no block beneath the player, the press spawns no shield.
        assertEquals(0, shields());
        // Puts stone below the player so that the next press finds ground.
        server.m_129783_().m_7731_(player.m_20097_().m_7495_(), Blocks.f_50069_.m_49966_(), 2);
        assertTrue(SkillDispatch.press(player, UniqueSkills.ENGINEER.get()));
        assertEquals(1, shields());
    }

    private int shields() {
        // Counts shield entities inside the player's bounding box, grown by 5 blocks on every
        // side.
        return server.m_129783_().m_45976_(BubbleShieldBarrierEntity.class, player.m_20191_().m_82400_(5)).size();
    }
}
