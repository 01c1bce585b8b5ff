package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.entity.OrcEntity;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import com.github.manasmods.tensura.world.TensuraGameRules;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/**
 * Pressing Corruption launches its holder up and along its look; landing after at least 20
 * ticks in the air sets off an explosion there, which breaks blocks only where skills may grief.
 */
class CorruptionTest extends HostTest {
    private static final ManasSkill CORRUPTION = IntrinsicSkills.CORRUPTION.get();

    /**
     * Presses Corruption, lets the given ticks pass in the air, then sets the player down on stone
     * beside an orc (the stand-in has no gravity: the test puts the player where the fall would end)
     * and lets two ticks pass; returns the orc's lost health.
     */
    private float launchAndLand(int ticksInAir, BlockPos ground) {
        SkillDispatch.press(player, CORRUPTION);
        server.runTicks(ticksInAir);
        server.m_129783_().m_7731_(ground, Blocks.f_50069_.m_49966_(), 2);
        player.m_6034_(ground.m_123341_() + 0.5, ground.m_123342_() + 1, ground.m_123343_() + 0.5);
        player.m_20256_(Vec3.f_82478_);
        OrcEntity orc = TensuraEntityTypes.ORC.get().m_20615_(server.m_129783_());
        orc.m_21051_(Attributes.f_22276_).m_22100_(1000);
        orc.m_21153_(1000);
        orc.m_6034_(player.m_20185_() + 1.5, player.m_20186_(), player.m_20189_());
        server.m_129783_().m_7967_(orc);
        server.runTicks(2);
        return 1000 - orc.m_21223_();
    }

    @Test
    void launchThenLandingExplodes() {
        SkillAPI.getSkillsFrom(player).learnSkill(CORRUPTION);
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(100_000));
        SkillDispatch.press(player, CORRUPTION);
        assertEquals(99_000, TensuraPlayerCapability.getMagicule(player), 1e-6);
        // Looking along +z: 1.5 forward and 1.5 up.
        assertEquals(new Vec3(0, 1.5, 1.5).m_82554_(player.m_20184_()), 0.0, 1.0E-6);
        BlockPos ground = new BlockPos(0, 60, 30);
        assertTrue(launchAndLand(20, ground) > 0);
        assertTrue(server.m_129783_().m_8055_(ground).m_60795_());
    }

    @Test
    void aShortHopDoesNothingAndWithoutSkillGriefTheGroundStays() {
        SkillAPI.getSkillsFrom(player).learnSkill(CORRUPTION);
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(100_000));
        assertEquals(0.0F, launchAndLand(10, new BlockPos(0, 60, 30)));

        server.gameRules().set(TensuraGameRules.SKILL_GRIEF, false);
        BlockPos ground = new BlockPos(0, 60, 60);
        assertTrue(launchAndLand(20, ground) > 0);
        assertTrue(server.m_129783_().m_8055_(ground).m_60713_(Blocks.f_50069_));
    }
}
