/*
 * Checks that Ignis, gained from Fusionist, clears two stone blocks in front of its holder in its
 * first mode. It also checks that the skill's "matters" tag counts one per removed block.
 */
package io.github.Talvovo.trmysticism.jobs.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/**
 * U-ignis: gained from a mastered Fusionist; its first mode takes apart the blocks around the
 * one its holder looks at and stores them as matter.
 */
class IgnisTest extends UltimateHostTest {
    @Test
    void disassembleModeTurnsTheBlocksAheadIntoMatter() {
        assertTrue(grow(UltimateSkills.IGNIS, UniqueSkills.FUSIONIST));
        // The holder is placed at the centre of block (0, 64) with yaw and pitch 0, so it looks
        // straight along +z.
        player.m_7678_(0.5, 64, 0.5, 0.0F, 0.0F);
        // The first block sits two blocks ahead along +z and one level up; the second is stacked
        // on top of it.
        BlockPos ahead = new BlockPos(0, 65, 2);
        server.m_129783_().m_46597_(ahead, Blocks.f_50069_.m_49966_());
        server.m_129783_().m_46597_(ahead.m_7494_(), Blocks.f_50069_.m_49966_());

        SkillDispatch.press(player, UltimateSkills.IGNIS.get());
        // Both blocks must be air after a single press.
        assertTrue(server.m_129783_().m_8055_(ahead).m_60795_());
        assertTrue(server.m_129783_().m_8055_(ahead.m_7494_()).m_60795_());
        // Two blocks were removed, so the tag must read 2.
        assertEquals(2, instance(UltimateSkills.IGNIS).getOrCreateTag().m_128451_("matters"));
    }
}
