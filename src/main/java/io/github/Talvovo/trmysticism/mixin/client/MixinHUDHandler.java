/*
 * Wraps one Tensura HUD overlay lambda with the local player's ignore-spectator flag. The flag is
 * set at the head when a contract is active and cleared at the tail. Between those points,
 * MixinAbstractClientPlayer sets the spectator result to false, so the overlay renders as for a
 * non-spectator. The two hooks share that flag, so the head must always be paired with the tail.
 */
package io.github.Talvovo.trmysticism.mixin.client;

import com.github.manasmods.tensura.handler.client.HUDHandler;
import com.mojang.blaze3d.vertex.PoseStack;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.gui.overlay.ForgeGui;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HUDHandler.class)
public abstract class MixinHUDHandler {

    /**
     * Only players with an active contract get the flag; for others it is left as it was.
     */
    @Inject(method = "lambda$registerOverlay$0", at = @At("HEAD"))
    private static void tensuraHudHead(ForgeGui gui, PoseStack poseStack, float partialTick, int screenWidth, int screenHeight, CallbackInfo ci) {
        Minecraft mc = gui.getMinecraft();
        // With no local player, nothing is changed.
        if (mc.f_91074_ == null) return;
        MysticismPlayerCapability.getFrom(mc.f_91074_).ifPresent(cap -> {
            if(cap.getActiveContract() != null)
                cap.setIgnoreSpectator(true);
        });
    }

    /**
     * The flag is cleared whether or not the head set it. This runs only when the lambda reaches
     * its final return.
     */
    @Inject(method = "lambda$registerOverlay$0", at = @At("TAIL"))
    private static void tensuraHudTail(ForgeGui gui, PoseStack poseStack, float partialTick, int screenWidth, int screenHeight, CallbackInfo ci) {
        Minecraft mc = gui.getMinecraft();
        if (mc.f_91074_ == null) return;
        MysticismPlayerCapability.getFrom(mc.f_91074_).ifPresent(cap -> cap.setIgnoreSpectator(false));
    }
}
