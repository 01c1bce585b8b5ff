/*
 * Registers a client GUI overlay, drawn above the vanilla frostbite layer, that shows a pulsing
 * low-health warning texture to a local player with the INVICTUS skill once health drops to a
 * fifth of maximum. The lambda runs each time the overlay is drawn and works out its opacity from
 * the player's tick counter.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.client.TensuraGUIHelper;

import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The MOD bus is needed because RegisterGuiOverlaysEvent is posted there, not on the game event
 * bus.
 */
@Mod.EventBusSubscriber(modid = "trmysticism", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class MysticismOverlayHandler {

    private static final ResourceLocation LOW_HEALTH_OVERLAY = new ResourceLocation("trmysticism", "textures/gui/overlay/low_health_warning.png");


    @SubscribeEvent
    public static void registerOverlay(RegisterGuiOverlaysEvent event) {
        event.registerAbove(VanillaGuiOverlay.FROSTBITE.id(), "low_health_warning", (gui, poseStack, partialTick, screenWidth, screenHeight) -> {
            LocalPlayer player = gui.getMinecraft().f_91074_;
            if (player != null && player.m_6084_() && SkillUtils.hasSkill(player, UltimateSkills.INVICTUS.get())) {

                // The ratio is compared against 0.2: 4 of 20 health gives 0.2 and shows the
                // warning, while 5 of 20 gives 0.25 and does not.
                float healthPercentage = player.m_21223_() / player.m_21233_();
                if(healthPercentage <= 0.2F) {
                    // Pulse the overlay's opacity over a 60-tick cycle
                    float time = (player.f_19797_ % 60) / 60.0f;
                    // opacity = 0.5 + 0.5 * sin(2 * PI * time) stays between 0 and 1: tick 15
                    // gives time 0.25 and full opacity, tick 45 gives time 0.75 and zero, and tick
                    // 0 gives 0.5.
                    float opacity = 0.5f + 0.5f * (float) Math.sin(time * Math.PI * 2);

                    TensuraGUIHelper.renderTextureOverlay(LOW_HEALTH_OVERLAY, 1.0F, 0.0F, 0.0F, opacity, screenHeight, screenWidth);
                }
            }
        });
    }
}
