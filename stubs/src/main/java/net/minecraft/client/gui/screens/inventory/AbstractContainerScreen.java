// Stand-in for Minecraft's AbstractContainerScreen: a screen over a menu, centred in an image area.
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Unlike the game's AbstractContainerScreen, this keeps Screen's pause answer of true, and closing
 * it neither closes the player's container nor tells the menu it was removed.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T f_97732_;
    protected final Inventory playerInventory;
    /** imageWidth */
    protected int f_97726_ = 176;
    /** imageHeight */
    protected int f_97727_ = 166;
    /** inventoryLabelY: from the default image height */
    protected int f_97731_;
    /** leftPos */
    protected int f_97735_;
    /** topPos */
    protected int f_97736_;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.playerInventory = playerInventory;
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
    }

    public int getGuiLeft() {
        return f_97735_;
    }

    public int getGuiTop() {
        return f_97736_;
    }

    /** renderBg */
    protected abstract void m_7286_(PoseStack poseStack, float partialTick, int mouseX, int mouseY);

    /** renderLabels */
    protected void m_7027_(PoseStack poseStack, int mouseX, int mouseY) {
    }

    /** renderTooltip for the hovered slot. */
    protected void m_7025_(PoseStack poseStack, int mouseX, int mouseY) {
    }

    @Override
    public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        this.m_7286_(poseStack, partialTick, mouseX, mouseY);
        super.m_6305_(poseStack, mouseX, mouseY, partialTick);
        // No slots, items or slot highlight are drawn inside this translated pose, as in the game;
        // only the labels are.
        poseStack.m_85836_();
        poseStack.m_85837_(this.f_97735_, this.f_97736_, 0.0D);
        this.m_7027_(poseStack, mouseX, mouseY);
        poseStack.m_85849_();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only widgets get the click; the game also picks up and places slot items here.
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    /** keyPressed: the inventory key closes the screen, like escape. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (super.m_7933_(keyCode, scanCode, modifiers)) {
            return true;
        }
        if (this.f_96541_.f_91066_.f_92092_.isActiveAndMatches(com.mojang.blaze3d.platform.InputConstants.m_84827_(keyCode, scanCode))) {
            this.onClose();
            return true;
        }
        return false;
    }
}
