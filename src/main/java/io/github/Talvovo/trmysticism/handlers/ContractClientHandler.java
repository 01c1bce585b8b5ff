/*
 * Cancels the local player's interaction key presses while their capability holds an active
 * contract that is not summoned and the level lookup by the contractee's UUID returns non-null.
 */
package io.github.Talvovo.trmysticism.handlers;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod.EventBusSubscriber(modid = "trmysticism",bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ContractClientHandler {
    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void onInteractionKeyMappingTriggered(InputEvent.InteractionKeyMappingTriggered event) {
        // A runtime guard on top of the client-only registration.
        if (FMLEnvironment.dist != Dist.CLIENT) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // There is no local player before a world is joined, so no input is cancelled then.
        if (player == null) return;

        MysticismPlayerCapability.getFrom(player).ifPresent(cap -> {
            // With no contract nothing is blocked, and this return keeps the next check from
            // calling getContracteeUUID on null.
            if (cap.getActiveContract() == null) return;
            // Block interactions while the contractee is loaded in the level but not summoned
            if (!cap.getSummonStatus() && player.f_19853_.m_46003_(cap.getActiveContract().getContracteeUUID()) != null)
                event.setCanceled(true);
        });
    }
}
