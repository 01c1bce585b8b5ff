/*
 * A container screen that lists the skills offered by a BeelzebubMenuReceive, filters them by a
 * search box, and lets the player pick one and ask the server for it. The constructor turns the
 * menu's skill ids into registry skills once. init builds the search field, a Cached filtered list
 * keyed on the search text, and the gain button. Rendering, clicks, wheel and drag all read that
 * one filtered list and share scrollOffs and startIndex, which pick the seven rows shown. The gain
 * button sends the selected skill's id with the menu's target UUID in a
 * BeelzebubSkillRecievePacket.
 */
package io.github.Talvovo.trmysticism.client.screen;

import com.github.manasmods.manascore.api.client.gui.FontRenderHelper;
import com.github.manasmods.manascore.api.client.gui.widget.ImagePredicateButton;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.client.TensuraGUIHelper;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import io.github.Talvovo.trmysticism.menu.BeelzebubMenuReceive;
import io.github.Talvovo.trmysticism.network.MysticismNetwork;
import io.github.Talvovo.trmysticism.network.play2server.BeelzebubSkillRecievePacket;
import io.github.Talvovo.trmysticism.util.Cached;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class BeelzebubReceiveScreen extends AbstractContainerScreen<BeelzebubMenuReceive> {
        private static final ResourceLocation BACKGROUND = new ResourceLocation("tensura", "textures/gui/skill_creator/skill_creator.png");
        /**
         * A sprite sheet 89 by 26: the normal row sits at v 0 and the hovered row at v 13.
         */
        private static final ResourceLocation SKILL_BAR = new ResourceLocation("tensura", "textures/gui/skill_button.png");
        /**
         * A 10 by 26 sheet with two 13-pixel thumbs: v 0 is drawn when the list fits in seven
         * rows, v 13 when it scrolls.
         */
        private static final ResourceLocation SCROLL_BAR = new ResourceLocation("tensura", "textures/gui/scroll_bar.png");
        private static final ResourceLocation GAIN_BUTTON = new ResourceLocation("tensura", "textures/gui/skill_creator/gain_button.png");

        public BeelzebubMenuReceive containerId;

        /**
         * Recomputed only when the search text differs from the text it was last built with, so
         * the per-frame and per-event getValue calls reuse one list.
         */
        private Cached<List<ManasSkill>, String> filteredSkills;
        private Cached<List<ManasSkill>, String> copiedSkills;
        /**
         * Stays null until a row is clicked; the detail panel and the gain button's press both do
         * nothing while it is null.
         */
        private ManasSkill selectedSkill = null;
        private boolean scrolling;
        /**
         * Thumb position from 0 at the top to 1 at the bottom; kept in step with startIndex by the
         * wheel and drag handlers.
         */
        private float scrollOffs;
        /**
         * Index in the filtered list of the top visible row; the view shows at most seven rows
         * from here.
         */
        private int startIndex;

        private EditBox searchField;
        private final List<ManasSkill> skills;
        private final Player player;
        private final UUID targetUUID;



    public BeelzebubReceiveScreen(BeelzebubMenuReceive pMenu, Inventory pPlayerInventory, Component pTitle) {
        super(pMenu, pPlayerInventory, pTitle.m_6881_().m_130940_(ChatFormatting.WHITE));
        f_97726_ = 233;
        f_97727_ = 140;
        player = pPlayerInventory.f_35978_;
        // Ids are resolved through the skill registry once, so later filtering works on ManasSkill
        // objects.
        skills = f_97732_.getSkills().stream().map(skill -> (ManasSkill) SkillAPI.getSkillRegistry().getValue(skill)).toList();
        targetUUID = f_97732_.getTargetUUID();
        }
            @Override
    protected void m_7856_() {
                super.m_7856_();
                // Reset on every init, so a reopened or resized screen starts at the top of the
                // list.
                scrollOffs = 0.0F;
                startIndex = 0;
                searchField = new EditBox(f_96547_, getGuiLeft() + 19, getGuiTop() + 27, 79, 9, Component.m_237119_());
                searchField.m_94182_(false);
                // Typing jumps the view back to the top, because a narrower filter can leave fewer
                // rows than startIndex points past. Clearing the box keeps the offset, as the list
                // only grows then.
                searchField.m_94151_(s -> {
                    if (!s.isEmpty()){
                        scrollOffs = 0.0F;
                        startIndex = 0;
                    }
                });
                this.m_142416_(searchField);
                filteredSkills = new Cached<>(() -> {
                    // Works on a copy so removeIf never touches the unfiltered skills list.
                    List<ManasSkill> filteredSkillList = new ArrayList<>(List.copyOf(skills));
                    if (!searchField.m_94155_().isEmpty() && !searchField.m_94155_().isBlank()) {
                        String filterValue = searchField.m_94155_().toLowerCase();
                        filteredSkillList.removeIf((skill) -> {
                            // Skills without a name cannot match any text, so they are dropped
                            // whenever a filter is active.
                            if (skill.getName() == null) return true;
                            return !skill.getName().getString().toLowerCase().contains(filterValue);
                        });
                    }

                    return filteredSkillList;
                }, (info) -> {
                    // Marks the cache stale when no text was recorded yet or the text changed. For
                    // example, typing "fi" after "f" triggers one rebuild, and further frames with
                    // "fi" reuse it.
                    if (info.lastCallbackReference == null || !((String)info.lastCallbackReference).equals(this.searchField.m_94155_())) {
                        info.lastCallbackReference = this.searchField.m_94155_();
                        info.needsUpdate = true;
                    }

                    return info;
                });


                int gainButtonX = getGuiLeft() + 162;
                int gainButtonY = getGuiTop() + 116;
                ResourceLocation gainButtonTexture = GAIN_BUTTON;
                Button.OnPress gainButtonOnPress = (pButton) -> {if (selectedSkill != null) MysticismNetwork.sendToServer(new BeelzebubSkillRecievePacket(SkillUtils.getSkillId(selectedSkill), targetUUID)); };
                Button.OnTooltip gainButtonOnTooltip = (button, poseStack, x, y) -> {m_96602_(poseStack, Component.m_237113_("Create"), x, y);};
                BeelzebubMenuReceive receiveMenu = f_97732_;
                Objects.requireNonNull(receiveMenu);
                // The button is drawn active only while the menu's check predicate passes; the
                // press itself still requires a selected skill.
                ImagePredicateButton gainSkillButton = new ImagePredicateButton(gainButtonX, gainButtonY, 20, 20, gainButtonTexture, gainButtonOnPress, gainButtonOnTooltip, receiveMenu::check);
                this.m_142416_(gainSkillButton);
    }

    @Override
    protected void m_7286_(PoseStack poseStack, float pPartialTick, int pX, int pY) {
        this.m_7333_(poseStack);
        RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.m_157456_(0, BACKGROUND);
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        this.m_93228_(poseStack, x, y, 0, 0, this.f_97726_, this.f_97727_);

        TensuraGUIHelper.renderScaledCenteredXText(this.f_96547_, poseStack, Component.m_237115_("trmysticism.skill.beelzebub"), this.getGuiLeft() + 3, this.getGuiTop() + 7, 112, 11, Color.LIGHT_GRAY, false);

        // 78 is the thumb's travel: the 91-pixel track minus the 13-pixel thumb. This matches the
        // divisor used when dragging.
        int scrollY = (int) (78.0F * this.scrollOffs);
        RenderSystem.m_157456_(0, SCROLL_BAR);
        this.m_93133_(poseStack, this.f_97735_ + 98, this.f_97736_ + 43 + scrollY, 0.0F, this.isScrollBarActive() ? 13.0F : 0.0F, 10, 13, 10, 26);
        List<ManasSkill> filteredSkills = this.filteredSkills.getValue();
        // The end index is capped by the list size, so a filter with fewer than seven matches
        // draws only those rows.
        int lastVisibleElementIndex = Math.min(this.startIndex + 7, filteredSkills.size());
        this.renderButtons(poseStack, pX, pY, lastVisibleElementIndex, filteredSkills);
        if (this.selectedSkill != null) {
            ResourceLocation location = this.selectedSkill.getSkillIcon();
            if (location != null) {
                RenderSystem.m_157456_(0, location);
                this.m_93133_(poseStack, this.getGuiLeft() + 162, this.getGuiTop() + 9, 0.0F, 0.0F, 20, 20, 20, 20);
            }

            Component description = this.selectedSkill.getSkillDescription();
            FontRenderHelper.renderScaledTextInArea(poseStack, this.f_96547_, description, this.getGuiLeft() + 125, this.getGuiTop() + 46, 94.0F, 66.0F, Color.LIGHT_GRAY);
            // The hover box is a few pixels wider than the 20-pixel icon drawn at 162, 9.
            boolean hovering = pX > this.getGuiLeft() + 158 && pX < this.getGuiLeft() + 185 && pY > this.getGuiTop() + 5 && pY < this.getGuiTop() + 32;
            if (hovering && this.selectedSkill.getName() != null) {
                this.m_96602_(poseStack, this.selectedSkill.getName(), pX, pY);
            }
        }
    }

        private void renderButtons(PoseStack pPoseStack, int pMouseX, int pMouseY, int pLastVisibleElementIndex, List<ManasSkill> list) {
            // The extra bound against list.size() keeps a startIndex left over from a longer list
            // from indexing past the end.
            for(int i = this.startIndex; i < pLastVisibleElementIndex && i < list.size(); ++i) {
                int x = this.getGuiLeft() + 6;
                // Rows stack 13 pixels apart from guiTop + 43, the same geometry mouseClicked uses
                // for hit tests.
                int y = this.getGuiTop() + 43 + (i - this.startIndex) * 13;
                int offset = 0;
                boolean hovering = pMouseX >= x && pMouseY >= y && pMouseX < x + 89 && pMouseY < y + 13;
                if (hovering) {
                    offset = 13;
                }

                RenderSystem.m_157456_(0, SKILL_BAR);
                this.m_93133_(pPoseStack, x, y, 0.0F, (float)offset, 89, 13, 89, 26);
                ManasSkill manasSkill = (ManasSkill)list.get(i);
                // Skills that are not Tensura Skill objects are coloured as COMMON.
                Skill.SkillType skillType = Skill.SkillType.COMMON;
                if (manasSkill instanceof Skill) {
                    Skill skill = (Skill)manasSkill;
                    skillType = skill.getType();
                }

                MutableComponent name = this.skillName(manasSkill).m_130940_(skillType.getChatFormatting());
                // The label is cut to 14 characters to fit the row; the tooltip below shows the
                // full coloured name.
                TensuraGUIHelper.renderScaledShadowText(pPoseStack, this.f_96547_, TensuraGUIHelper.shortenTextComponent(name, 14), this.getGuiLeft() + 11, this.getGuiTop() + 46 + (i - this.startIndex) * 13, 85.0F, 13.0F, Color.WHITE.getRGB(), 2.0F, 0.01F);
                if (hovering) {
                    this.m_96602_(pPoseStack, name, pMouseX, pMouseY);
                }
            }

        }

        /**
         * Left empty so the default container title and inventory labels are not drawn over the
         * custom layout.
         */
        protected void m_7027_(PoseStack pPoseStack, int pMouseX, int pMouseY) {
        }

        public void m_6305_(PoseStack pPoseStack, int pMouseX, int pMouseY, float pPartialTick) {
            super.m_6305_(pPoseStack, pMouseX, pMouseY, pPartialTick);
            this.m_7025_(pPoseStack, pMouseX, pMouseY);
        }

        protected void m_7025_(PoseStack pPoseStack, int pX, int pY) {
            super.m_7025_(pPoseStack, pX, pY);
        }

        public boolean m_7933_(int pKeyCode, int pScanCode, int pModifiers) {
            // The search field gets each key first, so text keys reach it before any screen
            // shortcut.
            if (this.searchField.m_7933_(pKeyCode, pScanCode, pModifiers)) {
                return true;
            } else if (this.searchField.m_93696_() && this.searchField.m_94213_() && pKeyCode != 256) {
                return true;
            } else {
                // The inventory key is also swallowed when the field is unfocused, so only Escape
                // closes this screen.
                return this.f_96541_ != null && this.f_96541_.f_91066_.f_92092_.isActiveAndMatches(InputConstants.m_84827_(pKeyCode, pScanCode)) ? true : super.m_7933_(pKeyCode, pScanCode, pModifiers);
            }
        }


        public boolean m_6375_(double pX, double pY, int pButton) {
            // Any click ends a previous drag; it starts again only if this click lands on the
            // scroll track.
            this.scrolling = false;
            List<ManasSkill> skills = this.filteredSkills.getValue();
            int lastDisplayedIndex = Math.min(this.startIndex + 7, skills.size());

            int x;
            int y;
            for(int i = this.startIndex; i < lastDisplayedIndex; ++i) {
                x = this.getGuiLeft() + 6;
                y = this.getGuiTop() + 43 + (i - this.startIndex) * 13;
                if (skills.size() <= i) {
                    break;
                }

                if (pX >= (double)x && pY >= (double)y && pX < (double)(x + 89) && pY < (double)(y + 13)) {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_12490_, 1.0f));
                    // Selecting a row plays the button click sound and consumes the click, so
                    // super never sees it.
                    this.selectedSkill = (ManasSkill) skills.get(i);
                    return true;
                }
            }


            x = this.getGuiLeft() + 98;
            y = this.getGuiTop() + 43;
            // The track hit area is 11 by 92 from guiLeft + 98, guiTop + 43.
            if (pX >= (double)x && pX < (double)(x + 11) && pY >= (double)y && pY < (double)(y + 92)) {
                this.scrolling = true;
            }

            return super.m_6375_(pX, pY, pButton);
        }



        public boolean m_6050_(double pMouseX, double pMouseY, double pDelta) {
            if (this.isScrollBarActive()) {
                int offscreenRows = this.getOffscreenRows();
                // One wheel notch moves the thumb by one row's share of the track. For example, 10
                // skills give 3 offscreen rows, so delta 1 lowers scrollOffs by 1/3 and startIndex
                // by 1, clamped to 0..3.
                float scrollStep = (float)pDelta / (float)offscreenRows;
                this.scrollOffs = Mth.m_14036_(this.scrollOffs - scrollStep, 0.0F, 1.0F);
                this.startIndex = Math.max(0, Math.min(this.startIndex - (int)pDelta, this.filteredSkills.getValue().size() - 7));
            }

            // Wheel events are always consumed, even when the list fits and nothing moves.
            return true;
        }


        public boolean m_7979_(double pMouseX, double pMouseY, int pButton, double pDragX, double pDragY) {
            if (this.scrolling && this.isScrollBarActive()) {
                int top = this.getGuiTop() + 43;
                int bottom = top + 91;
                // 6.5 centres the 13-pixel thumb on the cursor, and 78 is the track length.
                this.scrollOffs = (float)((pMouseY - (double)top - 6.5) / (double)(bottom - top - 13.0F));
                this.scrollOffs = Mth.m_14036_(this.scrollOffs, 0.0F, 1.0F);
                // The offset is rounded to the nearest row. For example, scrollOffs 0.5 with 3
                // offscreen rows gives 1.5 + 0.5, so startIndex is 2.
                this.startIndex = (int)((double)(this.scrollOffs * this.getOffscreenRows()) + 0.5);
                return true;
            } else {
                return super.m_7979_(pMouseX, pMouseY, pButton, pDragX, pDragY);
            }
        }

        private MutableComponent skillName(@Nullable ManasSkill skill) {
            // A null skill or one without a name shows the host's empty-skill translation key
            // instead.
            return skill != null && skill.getName() != null ? skill.getName() : Component.m_237115_("tensura.race.selection.skills.empty");
        }

        private boolean isScrollBarActive() {
            // The list scrolls only when it holds more than the seven rows the view fits.
            return this.filteredSkills.getValue().size() > 7;
        }

        private int getOffscreenRows() {
            return this.filteredSkills.getValue().size() - 7;
        }



}
