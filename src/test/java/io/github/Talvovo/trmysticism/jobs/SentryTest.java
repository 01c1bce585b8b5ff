/*
 * Exercises the Engineer unique skill in the overworld. Each build holds the skill for 101 ticks
 * and releases it, which raises a sentry on the aimed block, or a dispenser when the mode is
 * scrolled first. The setup before each test lays stone under the player, sets the aim through
 * m_146926_ to 45, teaches Engineer and fills magicule, so every test starts from the same ground
 * and aim. The tests then spawn an intruder, lower the builder's health, build three times, or aim
 * level.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.entity.projectile.skill.SentryProjectile;
import io.github.Talvovo.trmysticism.entity.skill.DispenserEntity;
import io.github.Talvovo.trmysticism.entity.skill.SentryEntity;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Engineer's held build raises a sentry that fires at an intruder, or (chosen by scroll) a
 * dispenser that heals its builder.
 */
class SentryTest extends HostTest {
    /**
     * Overworld level shared by the setup and the tests; it is set again before each test.
     */
    private ServerLevel level;

    @BeforeEach
    void groundAndEngineer() {
        level = server.m_129783_();
        BlockPos feet = player.m_20183_();
        // dx and dz run from -4 to 4 and dy from 1 to 2, so 9 × 9 × 2 = 162 stone blocks fill the
        // two layers under the player's feet.
        for (int dx = -4; dx <= 4; dx++)
            for (int dz = -4; dz <= 4; dz++)
                for (int dy = 1; dy <= 2; dy++)
                    level.m_7731_(feet.m_7918_(dx, -dy, dz), Blocks.f_50069_.m_49966_(), 2);
        player.m_146926_(45.0F);
        SkillAPI.getSkillsFrom(player).learnSkill(UniqueSkills.ENGINEER.get());
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(100_000));
    }

    @Test
    void builtSentryShootsAnIntruder() {
        build();
        // Exactly one sentry must stand within 5 blocks, owned by its builder.
        List<SentryEntity> sentries = level.m_45976_(SentryEntity.class, player.m_20191_().m_82400_(5));
        assertEquals(1, sentries.size());
        assertEquals(player, sentries.get(0).m_21826_());

        LivingEntity wasp = TensuraEntityTypes.ARMY_WASP.get().m_20615_(level);
        // The wasp is placed 6 blocks along x, within the sentry's reach.
        wasp.m_6034_(player.m_20185_() + 6, player.m_20186_(), player.m_20189_());
        level.m_7967_(wasp);
        float before = wasp.m_21223_();
        server.runTicks(40);
        assertTrue(wasp.m_21223_() < before);
        // The wasp's recorded attacker must be the sentry itself, not the player who built it.
        assertEquals(sentries.get(0), wasp.m_21188_());
    }

    @Test
    void scrolledDispenserHealsItsBuilder() {
        SkillDispatch.press(player, UniqueSkills.ENGINEER.get());
        // Scrolling by -1 between press and release selects the dispenser; the 101-tick hold
        // matches build().
        SkillDispatch.scroll(player, UniqueSkills.ENGINEER.get(), -1);
        server.runTicks(101);
        SkillDispatch.release(player, UniqueSkills.ENGINEER.get());
        assertEquals(1, level.m_45976_(DispenserEntity.class, player.m_20191_().m_82400_(5)).size());

        player.m_21153_(10);
        server.runTicks(100);
        // Health goes from 10 to 12.2 within 0.001 over 100 ticks, so the dispenser adds 2.2.
        assertEquals(12.2F, player.m_21223_(), 1e-3);
    }

    @Test
    void aThirdSentryRetiresTheOldestAndSentriesRiseNearTheirOwner() {
        build();
        // The first sentry is kept so the test can tell afterwards which one was retired.
        SentryEntity first = level.m_45976_(SentryEntity.class, player.m_20191_().m_82400_(5)).get(0);
        for (int i = 0; i < 2; i++) {
            server.runTicks(30);
            build();
        }
        server.runTicks(2);
        List<SentryEntity> sentries = level.m_45976_(SentryEntity.class, player.m_20191_().m_82400_(5));
        // After three builds 30 ticks apart only two sentries remain, and the first one is gone.
        assertEquals(2, sentries.size());
        assertFalse(sentries.contains(first));

        // Two minutes of ticks near the owner: the newer sentry, placed just now, rises only at the end.
        server.runTicks(120 * 20 - 300);
        // 120 × 20 = 2400 ticks; after 2400 − 300 = 2100 ticks both sentries are still level 1,
        // and 300 more bring both to level 2.
        assertTrue(sentries.stream().allMatch(sentry -> sentry.getSentryLevel() == 1));
        server.runTicks(300);
        assertTrue(sentries.stream().allMatch(sentry -> sentry.getSentryLevel() == 2));
        assertTrue(player.getReceivedMessages().toString().contains("trmysticism.skill.engineer.turret_evolved"));
    }

    @Test
    void nothingIsBuiltWithoutGroundUnderTheAimedBlock() {
        // Aiming level instead of 45 points at a block with no ground under it, so no sentry
        // appears.
        player.m_146926_(0.0F);
        build();
        assertTrue(level.m_45976_(SentryEntity.class, player.m_20191_().m_82400_(5)).isEmpty());
    }

    /**
     * Hold-and-release cycle shared by three tests: 101 held ticks lie between press and release.
     */
    private void build() {
        SkillDispatch.press(player, UniqueSkills.ENGINEER.get());
        server.runTicks(101);
        SkillDispatch.release(player, UniqueSkills.ENGINEER.get());
    }
}
