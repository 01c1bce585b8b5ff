/*
 * Same layout and drawing as WeaponStorageScreen, differing only in the menu type it is bound to.
 * One background covers the fixed 176 by 222 area, and one extra pass follows the superclass
 * render.
 */
package io.github.Talvovo.trmysticism.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import io.github.Talvovo.trmysticism.menu.WeaponStorageUltMenu;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * The weapon storage of an ultimate skill (Gilgamesh): the menu's storage slots above the player's inventory.
 */
public class WeaponStorageUltScreen extends AbstractContainerScreen<WeaponStorageUltMenu> {
    private static final ResourceLocation BACKGROUND = new ResourceLocation("tensura", "textures/gui/spatial_storage.png");

    public WeaponStorageUltScreen(WeaponStorageUltMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        super(pMenu, pPlayerInventory, pTitle);
        this.f_97726_ = 176;
        this.f_97727_ = 222;
        // Follows the value above: 222 − 94 = 128, and it stays in step if that value changes.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(PoseStack poseStack, float pPartialTick, int pX, int pY) {
        this.m_7333_(poseStack);
        RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.m_157456_(0, BACKGROUND);
        // Takes a region the full layout size from the texture's origin, so the texture must hold
        // the whole layout at its top-left.
        this.m_93228_(poseStack, this.getGuiLeft(), this.getGuiTop(), 0, 0, this.f_97726_, this.f_97727_);
    }

    public void m_6305_(PoseStack pPoseStack, int pMouseX, int pMouseY, float pPartialTick) {
        super.m_6305_(pPoseStack, pMouseX, pMouseY, pPartialTick);
        // Placed after the superclass call, so its output is drawn over the slots and items.
        this.m_7025_(pPoseStack, pMouseX, pMouseY);
    }
}
