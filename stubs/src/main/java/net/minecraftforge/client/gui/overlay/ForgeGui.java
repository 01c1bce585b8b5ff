// Stand-in for Forge's ForgeGui: the HUD that draws the registered overlays in order.
package net.minecraftforge.client.gui.overlay;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.resources.ResourceLocation;

public class ForgeGui extends Gui {
    public ForgeGui(Minecraft minecraft) {
        super(minecraft);
    }

    public Minecraft getMinecraft() {
        return minecraft;
    }

    /** Draws one HUD frame: every overlay in order. */
    public void render(PoseStack poseStack, float partialTick, int screenWidth, int screenHeight) {
        for (Map.Entry<ResourceLocation, IGuiOverlay> overlay : GuiOverlayManager.getOverlays()) {
            poseStack.m_85836_();
            overlay.getValue().render(this, poseStack, partialTick, screenWidth, screenHeight);
            poseStack.m_85849_();
        }
    }
}
