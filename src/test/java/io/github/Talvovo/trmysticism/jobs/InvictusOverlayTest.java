/*
 * Renders the whole ForgeGui once for each health value set on the client's local player, then
 * reads which texture is bound to shader slot 0. The test passes when that texture is the warning
 * only at the lower health.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.ForgeGui;

import org.junit.jupiter.api.Test;

/** The HUD draws Invictus's low-health warning when its holder is at a fifth of its health or less. */
class InvictusOverlayTest extends HostTest {
    private static final ResourceLocation WARNING = new ResourceLocation("trmysticism", "textures/gui/overlay/low_health_warning.png");

    private ResourceLocation drawnAt(float health) {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        local.m_21153_(health);
        // Slot 0 is cleared to null before each render, so a binding left over from the previous
        // call cannot match.
        RenderSystem.m_157456_(0, null);
        new ForgeGui(Minecraft.m_91087_()).render(new PoseStack(), 0.0F, 320, 240);
        return RenderSystem.getShaderTexture(0);
    }

    @Test
    void lowHealthWarningDrawsAtAFifthOfHealth() {
        SkillAPI.getSkillsFrom(player).learnSkill(UltimateSkills.INVICTUS.get());
        // With the server player holding Invictus, a render at 10 health must leave something
        // other than the warning in slot 0, while a render at 4 must leave the warning.
        assertNotEquals(WARNING, drawnAt(10.0F));
        assertEquals(WARNING, drawnAt(4.0F));
    }
}
