package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.ability.SkillClientUtils;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.data.TensuraTags;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Material;
import net.minecraftforge.network.LocalConnection;

import org.junit.jupiter.api.Test;

/**
 * With Antevorta in a skill slot, the client outlines in dark red every creature within 50
 * blocks whose EP is above its holder's; weaker ones keep their usual glow. Galileo's treasure
 * detection outlines (12 lines, 24 vertices each) the magic ores, silver ores and ancient debris
 * within 30 blocks of its holder, each in its own colour, in each frame the client draws.
 */
class DetectionGlowTest extends HostTest {
    @Test
    void antevortaMarksStrongerCreaturesDarkRed() {
        ServerPlayer strong = login("Strong");
        ServerPlayer weak = login("Weak");
        LocalConnection.connect(player);
        TensuraPlayerCapability.getFrom(strong).ifPresent(cap -> cap.setBaseMagicule(10_000_000, strong));
        com.github.manasmods.tensura.capability.ep.TensuraEPCapability.updateEP(strong);
        SkillAPI.getSkillsFrom(player).learnSkill(UltimateSkills.ANTEVORTA.get());
        TensuraSkillCapability.getFrom(player).ifPresent(cap -> cap.setInstanceInSlot(SkillAPI.getSkillsFrom(player).getSkill(UltimateSkills.ANTEVORTA.get()).orElseThrow(), 0));
        server.runTicks(1);

        assertEquals(ChatFormatting.DARK_RED.m_126665_(), SkillClientUtils.getGlowColor(Minecraft.m_91087_().f_91074_, strong));
        assertEquals(-1, SkillClientUtils.getGlowColor(Minecraft.m_91087_().f_91074_, weak));
    }

    @Test
    void galileoTreasureDetectionOutlinesOnlyNearbyOresAndDebrisInTheirColours() {
        SkillAPI.getSkillsFrom(player).learnSkill(UltimateSkills.GALILEO.get());
        for (int i = 0; i < 3; i++) {
            SkillDispatch.switchMode(player, UltimateSkills.GALILEO.get(), false);
        }
        assertEquals(4, SkillAPI.getSkillsFrom(player).getSkill(UltimateSkills.GALILEO.get()).orElseThrow().getMode());
        // The client's copy of the world (the stand-in server sends no block updates to it).
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        BlockPos at = Minecraft.m_91087_().f_91074_.m_20183_();
        level.m_7731_(at.m_7918_(20, 0, 0), Blocks.f_50722_.m_49966_(), 3);
        level.m_7731_(at.m_7918_(0, -5, 40), Blocks.f_50722_.m_49966_(), 3);
        level.m_7731_(at.m_7918_(0, 0, 20), ore(TensuraTags.Blocks.ORES_MAGIC).m_49966_(), 3);
        level.m_7731_(at.m_7918_(-20, 0, 0), ore(TensuraTags.Blocks.ORES_SILVER).m_49966_(), 3);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();

        int before = buffer.getVertexCount();
        Minecraft.m_91087_().renderFrame(0.0F);
        assertEquals(0, buffer.getVertexCount() - before);

        assertTrue(SkillDispatch.press(player, UltimateSkills.GALILEO.get()));
        before = buffer.getVertexCount();
        Minecraft.m_91087_().renderFrame(0.0F);
        assertEquals(3 * 24, buffer.getVertexCount() - before);
        List<String> colours = buffer.getColours().subList(before, buffer.getVertexCount()).stream()
                .map(Arrays::toString).distinct().toList();
        assertEquals(List.of("[200, 100, 150, 255]", "[192, 192, 192, 255]", "[72, 60, 50, 255]"), colours);
    }

    /** A block the host's ore tag lists (what a tag file would name). */
    private static Block ore(TagKey<Block> tag) {
        Block ore = new Block(BlockBehaviour.Properties.m_60939_(Material.SOLID));
        tag.add(ore);
        return ore;
    }
}
