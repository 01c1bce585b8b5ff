package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

/**
 * The rifle made by Heracles scopes while the use key is held: the client's field of view
 * narrows step by step to Heracles' zoom range (0.5 at first, less by 0.05 per scroll step in the
 * zoom mode, never below 0.005) and widens back once the key comes up.
 */
class SniperZoomTest extends HostTest {
    private final Minecraft mc = Minecraft.m_91087_();

    @Test
    void scopeNarrowsTheViewToTheScrolledRange() {
        SkillAPI.getSkillsFrom(player).learnSkill(UltimateSkills.HERACLES.get());
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(1_000_000));
        SkillDispatch.press(player, UltimateSkills.HERACLES.get());
        server.runTicks(11);

        mc.f_91067_.onPress(1, 1);
        mc.tick();
        assertEquals(70 * 0.5, fovAfterFrames(), 70 * 0.025 + 1e-6);

        assertEquals(2, SkillDispatch.switchMode(player, UltimateSkills.HERACLES.get(), false));
        SkillDispatch.scroll(player, UltimateSkills.HERACLES.get(), 2);
        server.runTicks(1);
        assertEquals(70 * 0.4, fovAfterFrames(), 70 * 0.025 + 1e-6);

        mc.f_91067_.onPress(1, 0);
        mc.tick();
        assertEquals(70, fovAfterFrames(), 1e-6);

        SkillDispatch.scroll(player, UltimateSkills.HERACLES.get(), 100);
        assertEquals(0.005, SkillAPI.getSkillsFrom(player).getSkill(UltimateSkills.HERACLES.get()).orElseThrow()
                .getOrCreateTag().m_128459_("range"), 1e-9);
    }

    private double fovAfterFrames() {
        for (int frame = 0; frame < 40; frame++)
            mc.renderFrame(1.0F);
        return mc.lastFov;
    }
}
