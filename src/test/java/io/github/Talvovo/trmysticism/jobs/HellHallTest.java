/*
 * Builds stone at the floor, at the box's far corner and just outside its side and bottom, then
 * presses Hell Hall. Blocks inside the box must turn to lava and blocks outside must stay stone,
 * with magicule, cooldown and mastery checked. Water in the box, or SKILL_GRIEF off, must leave
 * the ground and cooldown alone.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.world.TensuraGameRules;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/**
 * Pressing Hell Hall turns the solid ground under its holder, 4 blocks to each side and 8 down,
 * into lava; water anywhere in that box, or skill griefing turned off, spares it.
 */
class HellHallTest extends HostTest {
    private static final ManasSkill HALL = IntrinsicSkills.HELL_HALL.get();

    /** The player learns Hell Hall and stands on stone; more stone lies at the box's far corner and just outside it. */
    private ManasSkillInstance learnOnStone(BlockPos floor) {
        SkillAPI.getSkillsFrom(player).learnSkill(HALL);
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(6_000));
        // Offsets (4, -8, -4) mark the far corner inside the box. (5, 0, 0) is one block past its
        // side and (0, -9, 0) one block below it. Flag 2 sends the change to clients without
        // neighbour updates.
        for (BlockPos pos : new BlockPos[]{floor, floor.m_7918_(4, -8, -4), floor.m_7918_(5, 0, 0), floor.m_7918_(0, -9, 0)}) {
            level().m_7731_(pos, Blocks.f_50069_.m_49966_(), 2);
        }
        return SkillAPI.getSkillsFrom(player).getSkill(HALL).orElseThrow();
    }

    private ServerLevel level() {
        return server.m_129783_();
    }

    private boolean is(BlockPos pos, Block block) {
        return level().m_8055_(pos).m_60713_(block);
    }

    @Test
    void pressTurnsTheGroundBelowIntoLava() {
        BlockPos floor = player.m_20097_();
        ManasSkillInstance instance = learnOnStone(floor);
        SkillDispatch.press(player, HALL);
        assertTrue(is(floor, Blocks.f_49991_));
        assertTrue(is(floor.m_7918_(4, -8, -4), Blocks.f_49991_));
        assertTrue(is(floor.m_7918_(5, 0, 0), Blocks.f_50069_));
        assertTrue(is(floor.m_7918_(0, -9, 0), Blocks.f_50069_));
        assertTrue(level().m_8055_(floor.m_7495_()).m_60795_());
        // 6 000 minus 1 000 left means the press cost 5 000 magicule. It also set a cooldown of 10
        // and raised mastery to 1.
        assertEquals(1_000, TensuraPlayerCapability.getMagicule(player));
        assertEquals(10, instance.getCoolDown());
        assertEquals(1, instance.getMastery());
    }

    @Test
    void waterInTheBoxOrNoSkillGriefSparesTheGround() {
        BlockPos floor = player.m_20097_();
        ManasSkillInstance instance = learnOnStone(floor);
        // Water at the opposite corner (-4, -8, 4), still inside the box.
        level().m_7731_(floor.m_7918_(-4, -8, 4), Blocks.f_49990_.m_49966_(), 2);
        SkillDispatch.press(player, HALL);
        assertTrue(is(floor, Blocks.f_50069_));
        // A cooldown still at 0 shows the refused press was not counted as a use.
        assertEquals(0, instance.getCoolDown());

        // Replaces the water, so only the game rule can spare the ground now.
        level().m_7731_(floor.m_7918_(-4, -8, 4), Blocks.f_50016_.m_49966_(), 2);
        server.gameRules().set(TensuraGameRules.SKILL_GRIEF, false);
        // Refills magicule so that a shortfall cannot be the reason the ground is spared.
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(6_000));
        SkillDispatch.press(player, HALL);
        assertTrue(is(floor, Blocks.f_50069_));
        assertEquals(0, instance.getCoolDown());
    }
}
