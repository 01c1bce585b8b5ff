// Stand-in for Tensura's HUDHandler: the host's HUD overlay (magicule/aura bars), shown only for a
// living, non-spectator local player. Its overlay is the lambda javac names lambda$registerOverlay$0,
// which trmysticism's MixinHUDHandler brackets.
package com.github.manasmods.tensura.handler.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tensura", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class HUDHandler {
    private static int framesDrawn;

    @SubscribeEvent
    public static void registerOverlay(RegisterGuiOverlaysEvent event) {
        event.registerAbove(VanillaGuiOverlay.FROSTBITE.id(), "tensura_hud", (gui, poseStack, partialTick, screenWidth, screenHeight) -> {
            Minecraft minecraft = gui.getMinecraft();
            LocalPlayer player = minecraft.f_91074_;
            if (player == null || !player.m_6084_() || player.m_5833_()) {
                return;
            }
            framesDrawn++;
        });
    }
}
