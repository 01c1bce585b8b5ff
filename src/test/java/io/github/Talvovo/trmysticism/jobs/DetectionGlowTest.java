package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillClientUtils;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.LocalConnection;

import org.junit.jupiter.api.Test;

/**
 * V3: with Antevorta in a skill slot, the client outlines in dark red every creature within 50
 * blocks whose EP is above its holder's; weaker ones keep their usual glow.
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
}
