// Stand-in for Minecraft's Button: a click runs its OnPress handler.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;

/**
 * Extends AbstractWidget directly, so Enter and space do not press a focused button, unlike the
 * game's Button.
 */
public class Button extends AbstractWidget {
    protected final OnPress onPress;
    protected final OnTooltip onTooltip;

    public Button(int x, int y, int width, int height, Component message, OnPress onPress, OnTooltip onTooltip) {
        super(x, y, width, height, message);
        this.onPress = onPress;
        this.onTooltip = onTooltip;
    }

    /** Drawing a hovered button shows its tooltip. */
    @Override
    public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        // Only shows the tooltip, and only under the mouse; the game's Button also draws itself
        // and shows the tooltip while focused.
        if (isMouseOver(mouseX, mouseY)) {
            onTooltip.onTooltip(this, poseStack, mouseX, mouseY);
        }
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        onPress();
    }

    /** Runs the press handler. */
    public void onPress() {
        onPress.onPress(this);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public interface OnTooltip {
        void onTooltip(Button button, PoseStack poseStack, int mouseX, int mouseY);
    }
}
