/*
 * Shows a panel on the client that describes a contract. It draws a background texture, the
 * contract's name colored by its demon lord or hero flag, then its race, element, existence points
 * and magicule and aura caps, and a model of the contractor player when that player can be found
 * in the client world. Positions are worked out in m_7856_ and reused by both the drawing method
 * and the click handler, so hover highlights and click regions share the same offsets. Clicking
 * the close region only closes the screen. Clicking the accept region first sends an
 * AcceptContractPacket carrying the held contract to the server, then closes.
 */
package io.github.Talvovo.trmysticism.client.screen;

import com.github.manasmods.manascore.api.client.gui.FontRenderHelper;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.client.TensuraGUIHelper;
import com.github.manasmods.tensura.race.RaceHelper;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import io.github.Talvovo.trmysticism.api.Contract;
import io.github.Talvovo.trmysticism.network.MysticismNetwork;
import io.github.Talvovo.trmysticism.network.play2server.AcceptContractPacket;

import java.awt.Color;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class ContractScreen extends Screen {
    private static final ResourceLocation CONTRACT_GUI_TEXTURE = new ResourceLocation("trmysticism", "textures/gui/contract/contract_gui.png");
    /**
     * Every blit below passes 233 by 186 as the full sheet size, so these must match the PNG's
     * real dimensions or the UV lookups will skew.
     */
    private static final int TEXTURE_WIDTH = 233;
    private static final int TEXTURE_HEIGHT = 186;

    private final Contract contract;
    private int texturePosX;
    private int texturePosY;
    /**
     * Stays null until m_7856_ runs, and also stays null when no player with the contractor UUID
     * is present in the client level; drawing then falls back to the "N/A" label.
     */
    private Player contractor;

    public ContractScreen(Component pTitle, Contract contract){
        super(pTitle);
        this.contract = contract;
    }

    @Override
    protected void m_7856_(){
        // Centers the panel horizontally, for example a width of 427 gives (427 - 233) / 2 = 97.
        this.texturePosX = (this.f_96543_ - TEXTURE_WIDTH) / 2;
        // Adding 23 shifts the panel down, and integer division truncates: a height of 240 gives
        // (240 - 186 + 23) / 2 = 38.
        this.texturePosY = (this.f_96544_ - TEXTURE_HEIGHT + 23) / 2;
        // The lookup uses only the UUID stored in the contract, so an unloaded or logged-out
        // contractor yields null here rather than an exception.
        this.contractor = this.f_96541_.f_91073_.m_46003_(contract.getContractorUUID());
    }

    @Override
    public void m_6305_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
        this.m_7333_(pose);
        RenderSystem.m_157456_(0, CONTRACT_GUI_TEXTURE);
        // Draws only the top 233 by 140 region of the sheet as the background; the rows below v =
        // 140 hold the hover sprites used next.
        Gui.m_93160_(pose,
                this.texturePosX,
                this.texturePosY,
                233,
                140,
                0.0F,
                0.0F,
                233,
                140,
                233,
                186
        );

        // Bounds are relative offsets 206–227 by 5–26 and must match the close check in m_6375_;
        // the 20 by 20 highlight comes from u 142, v 165 of the sheet.
        if (TensuraGUIHelper.mouseOver(mouseX, mouseY, this.texturePosX + 206, this.texturePosX + 227, this.texturePosY + 5, this.texturePosY + 26)) {
            Gui.m_93160_(pose,
                    this.texturePosX + 207,
                    this.texturePosY + 6,
                    20,
                    20,
                    142.0F,
                    165.0F,
                    20,
                    20,
                    233,
                    186
            );
        }else if (TensuraGUIHelper.mouseOver(mouseX, mouseY, this.texturePosX + 88, this.texturePosX + 228, this.texturePosY + 112, this.texturePosY + 135)) {
            // Accept area spans offsets 88–228 by 112–135, the same box m_6375_ tests; only one
            // highlight is drawn because this is an else branch.
            Gui.m_93160_(pose,
                    this.texturePosX + 89,
                    this.texturePosY + 113,
                    139,
                    22,
                    0.0F,
                    164.0F,
                    139,
                    22,
                    233,
                    186
            );
        }

        int white = Color.WHITE.getRGB();
        // Falls back to white if the formatting has no color value, so the unboxing cast cannot
        // see null.
        int demonClr = (Integer) Objects.requireNonNullElse(ChatFormatting.DARK_PURPLE.m_126665_(), white);
        int heroClr = (Integer)Objects.requireNonNullElse(ChatFormatting.GOLD.m_126665_(), white);
        // Demon lord is checked first, so a contract flagged as both gets the purple color.
        int nameColor = this.contract.isTrueDemonLord() ? demonClr: contract.isTrueHero() ? heroClr : white;

        TensuraGUIHelper.renderScaledCenteredXText(this.f_96547_,
                pose,
                this.contract.getName() != null ? this.contract.getName() : Component.m_237113_(""),
                this.texturePosX + 6,
                this.texturePosY + 12,
                80,
                19,
                nameColor,
                false);

        // The accept label reuses nameColor, so the button text follows the same demon lord / hero
        // coloring as the name.
        TensuraGUIHelper.renderScaledCenteredXText(this.f_96547_,
                pose,
                Component.m_237115_("trmysticism.contract_menu.accept"),
                this.texturePosX + 90,
                this.texturePosY + 120,
                137,
                20,
                nameColor,
                false);

        // Covers both a missing race and a race without a name by showing a translated "unknown"
        // placeholder.
        Component raceName = contract.getRace() != null && contract.getRace().getName() != null
                ? contract.getRace().getName()
                : Component.m_237115_("trmysticism.contract_menu.unknown");

        FontRenderHelper.renderScaledTextInArea(pose,
                this.f_96547_,
                Component.m_237110_("trmysticism.contract_menu.race", new Object[]{raceName}),
                this.texturePosX + 91.0F,
                this.texturePosY + 34.0F,
                108.0F,
                10.0F,
                white);

        MagicElemental element = this.contract.getElement();
        MutableComponent elementBase = Component.m_237115_("trmysticism.contract_menu.element");
        // A present element is tinted with its own chat color (white if none); a missing one shows
        // a translated "no element" text in red.
        MutableComponent elementText = element != null
                ? element.getName().m_130948_(Style.f_131099_.m_178520_((Integer) Objects.requireNonNullElse(element.getChatFormatting().m_126665_(), white)))
                : Component.m_237115_("trmysticism.contract_menu.no_element").m_130948_(Style.f_131099_.m_178520_((Integer)Objects.requireNonNullElse(ChatFormatting.RED.m_126665_(), white)));

        FontRenderHelper.renderScaledTextInArea(pose,
                this.f_96547_,
                elementBase.m_7220_(elementText),
                this.texturePosX + 91.0F,
                this.texturePosY + 49.0F,
                108.0F,
                10.0F,
                white);

        // The three stat rows sit 15 pixels apart (64, 79, 94) in the same 108 by 10 box, and each
        // number is shortened through TensuraGUIHelper before it is inserted.
        FontRenderHelper.renderScaledTextInArea(pose,
                this.f_96547_,
                Component.m_237110_("trmysticism.contract_menu.existence_points", new Object[]{TensuraGUIHelper.shortenNumberComponent(this.contract.getExistencePoints())}),
                this.texturePosX + 91.0F,
                this.texturePosY + 64.0F,
                108.0F,
                10.0F,
                white);

        FontRenderHelper.renderScaledTextInArea(pose,
                this.f_96547_,
                Component.m_237110_("trmysticism.contract_menu.magicule", new Object[]{TensuraGUIHelper.shortenNumberComponent(this.contract.getMaxMagicules())}),
                this.texturePosX + 91.0F,
                this.texturePosY + 79.0F,
                108.0F,
                10.0F,
                white);

        FontRenderHelper.renderScaledTextInArea(pose,
                this.f_96547_,
                Component.m_237110_("trmysticism.contract_menu.aura", new Object[]{TensuraGUIHelper.shortenNumberComponent(this.contract.getMaxAura())}),
                this.texturePosX + 91.0F,
                this.texturePosY + 94.0F,
                108.0F,
                10.0F,
                white);

        float sizeMultiplier = 1.0F;
        boolean canRenderEntity = false;

        // Skips the model for a contractor that is removed or in the m_5833_ state, leaving
        // canRenderEntity false.
        if (this.contractor != null && !this.contractor.m_213877_() && !this.contractor.m_5833_()) {
            try {
                float scale = RaceHelper.getSizeMultiplier(this.contractor);
                if (scale > 0.0F) {
                    // Only shrinks, never enlarges: a size multiplier of 2.0 gives 0.5, so the
                    // model size becomes (int)(40 * 0.5) = 20. Values of 1 or less, including zero
                    // and negatives, keep 40.
                    sizeMultiplier = scale > 1.0F ? 1.0F / scale : 1.0F;
                }
                canRenderEntity = true;
            } catch (Throwable ignored) {
                canRenderEntity = false;
            }
        }

        if (canRenderEntity) {
            // The last two float arguments are the cursor offset from a point in the left pane, so
            // the drawn model turns to follow the mouse.
            InventoryScreen.m_98850_(
                    this.texturePosX + 46,
                    this.texturePosY + 120,
                    (int) (40.0F * sizeMultiplier),
                    (float) (this.texturePosX + 46) - mouseX,
                    (float) (this.texturePosY + 52) - mouseY,
                    this.contractor
            );
        } else {
            this.f_96547_.m_92889_(pose, Component.m_237113_("N/A"), this.texturePosX + 30, this.texturePosY + 100, white);
        }

        // Called last so the superclass drawing lands on top of the panel.
        super.m_6305_(pose, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double pMouseX, double pMouseY, int pButton) {
        // Uses the same bounds as the close highlight in m_6305_, so the clickable region matches
        // what lights up.
        if (TensuraGUIHelper.mouseOver(pMouseX, pMouseY, this.texturePosX + 206, this.texturePosX + 227, this.texturePosY + 5, this.texturePosY + 26)) {
            super.f_96541_.m_91152_((Screen)null);
            super.f_96541_.f_91067_.m_91601_();
        } else if (TensuraGUIHelper.mouseOver(pMouseX, pMouseY, this.texturePosX + 88, this.texturePosX + 228, this.texturePosY + 112, this.texturePosY + 135)) {
            // The packet is sent before the screen is cleared, so acceptance goes out even though
            // the screen closes right after.
            MysticismNetwork.sendToServer(new AcceptContractPacket(this.getContract()));
            super.f_96541_.m_91152_((Screen)null);
            super.f_96541_.f_91067_.m_91601_();
        }

        // Runs even after a close or accept, so the superclass still sees every click.
        return super.m_6375_(pMouseX, pMouseY, pButton);
    }

    public boolean m_7043_() {
        return false;
    }

    public Contract getContract() {
        return this.contract;
    }


}
