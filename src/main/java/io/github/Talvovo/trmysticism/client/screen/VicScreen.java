/*
 * Shows the menu's skills as a scrollable list of seven rows and sends one request packet for the
 * chosen skill. The constructor resolves the menu's skill ids through the skill registry once.
 * Rendering, clicking and scrolling all read that fixed list, starting at startIndex, the first
 * visible index. A row click sets selectedSkill. Pressing the gain button sends a paste packet
 * with the target's UUID on a paste menu, or a copy packet otherwise. The selection lives only in
 * this screen, and nothing here clears it after a packet is sent.
 */
package io.github.Talvovo.trmysticism.client.screen;

import com.github.manasmods.manascore.api.client.gui.widget.ImagePredicateButton;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.client.TensuraGUIHelper;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import io.github.Talvovo.trmysticism.menu.VicMenu;
import io.github.Talvovo.trmysticism.network.MysticismNetwork;
import io.github.Talvovo.trmysticism.network.play2server.RequestSkillTrueCopyPacket;
import io.github.Talvovo.trmysticism.network.play2server.RequestSkillTruePastePacket;

import java.awt.Color;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Viciel's copy and paste screen: lists the menu's skills, and the gain button copies the selected skill or, for a paste menu, pastes it onto the target.
 */
public class VicScreen extends AbstractContainerScreen<VicMenu> {
    private static final ResourceLocation BACKGROUND = new ResourceLocation("tensura", "textures/gui/skill_creator/skill_creator.png");
    private static final ResourceLocation SKILL_BAR = new ResourceLocation("tensura", "textures/gui/skill_button.png");
    private static final ResourceLocation GAIN_BUTTON = new ResourceLocation("tensura", "textures/gui/skill_creator/gain_button.png");
    /**
     * Visible row count shared by the draw loop, the click test and the scroll clamp, so changing
     * it changes all three together.
     */
    private static final int ROWS = 7;

    private final List<ManasSkill> skills;
    private final UUID targetUUID;
    /**
     * Null means nothing is chosen, and a press then sends nothing. The highlight compares by
     * identity, so every row holding this same instance is highlighted.
     */
    private ManasSkill selectedSkill = null;
    private int startIndex;

    public VicScreen(VicMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        super(pMenu, pPlayerInventory, pTitle.m_6881_().m_130940_(ChatFormatting.WHITE));
        f_97726_ = 233;
        f_97727_ = 140;
        // Stream.toList keeps a null lookup result in place, so an id the registry cannot resolve
        // still takes a row. That row shows the empty-skill text and selects as null.
        skills = pMenu.getSkills().stream().map(skill -> (ManasSkill) SkillAPI.getSkillRegistry().getValue(skill)).toList();
        targetUUID = pMenu.getTargetUUID();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Every call scrolls back to the first row, while selectedSkill keeps its value.
        startIndex = 0;
        // The packet carries whatever skill is selected at press time; the button is enabled by
        // the menu's check.
        Button.OnPress onPress = (pButton) -> {
            if (selectedSkill != null) {
                // A paste menu hands the skill to the target; otherwise the skill is copied.
                if (f_97732_.getIsPaste()) MysticismNetwork.sendToServer(new RequestSkillTruePastePacket(SkillUtils.getSkillId(selectedSkill), targetUUID));
                else MysticismNetwork.sendToServer(new RequestSkillTrueCopyPacket(SkillUtils.getSkillId(selectedSkill)));
            }
        };
        Button.OnTooltip onTooltip = (button, poseStack, x, y) -> m_96602_(poseStack, Component.m_237113_("Copy"), x, y);
        this.m_142416_(new ImagePredicateButton(getGuiLeft() + 162, getGuiTop() + 116, 20, 20, GAIN_BUTTON, onPress, onTooltip, f_97732_::check));
    }

    @Override
    protected void m_7286_(PoseStack poseStack, float pPartialTick, int pX, int pY) {
        this.m_7333_(poseStack);
        RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.m_157456_(0, BACKGROUND);
        this.m_93228_(poseStack, getGuiLeft(), getGuiTop(), 0, 0, this.f_97726_, this.f_97727_);
        TensuraGUIHelper.renderScaledCenteredXText(this.f_96547_, poseStack, Component.m_237115_("trmysticism.skill.viciel"), this.getGuiLeft() + 3, this.getGuiTop() + 7, 112, 11, Color.LIGHT_GRAY, false);
        RenderSystem.m_157456_(0, SKILL_BAR);
        // Example: with 10 skills and startIndex 3, indices 3 to 9 are drawn, and index 5 sits at
        // gui top + 43 + 2·13 = gui top + 69.
        for (int i = startIndex; i < Math.min(startIndex + ROWS, skills.size()); ++i) {
            int y = this.getGuiTop() + 43 + (i - startIndex) * 13;
            // The lower half of the bar texture marks the selected skill.
            this.m_93133_(poseStack, this.getGuiLeft() + 6, y, 0.0F, skills.get(i) == selectedSkill ? 13.0F : 0.0F, 89, 13, 89, 26);
            ManasSkill skill = skills.get(i);
            // Covers both a null skill and a skill whose name is null.
            Component name = skill != null && skill.getName() != null ? skill.getName() : Component.m_237115_("tensura.race.selection.skills.empty");
            this.f_96547_.m_92889_(poseStack, name, this.getGuiLeft() + 11, y + 3, Color.WHITE.getRGB());
        }
    }

    /**
     * Empty override: nothing is drawn in this step, and the superclass body does not run.
     */
    protected void m_7027_(PoseStack pPoseStack, int pMouseX, int pMouseY) {
    }

    /**
     * A click on a row selects its skill; rows are 89x13 from gui top + 43.
     */
    public boolean m_6375_(double pX, double pY, int pButton) {
        // Uses the same bounds, x offset and 13-pixel spacing as the draw loop, so a click lands
        // on the row drawn under it. Change both loops together.
        for (int i = startIndex; i < Math.min(startIndex + ROWS, skills.size()); ++i) {
            int x = this.getGuiLeft() + 6;
            int y = this.getGuiTop() + 43 + (i - startIndex) * 13;
            if (pX >= x && pY >= y && pX < x + 89 && pY < y + 13) {
                // Returns at the first match and consumes the click. Clicking a null row stores
                // null.
                this.selectedSkill = skills.get(i);
                return true;
            }
        }
        return super.m_6375_(pX, pY, pButton);
    }

    /**
     * The wheel moves the list one row per notch while more than seven skills are listed.
     */
    public boolean m_6050_(double pMouseX, double pMouseY, double pDelta) {
        // With 10 skills the top index is capped at 10 − 7 = 3, and one notch down (delta −1) from
        // 0 gives 1. With seven or fewer skills, size − ROWS is zero or negative, and the outer
        // max pins the index at 0. The cast truncates, so a delta of 0.5 moves nothing.
        this.startIndex = Math.max(0, Math.min(this.startIndex - (int) pDelta, skills.size() - ROWS));
        // Reports the scroll as handled even when the index did not change.
        return true;
    }
}
