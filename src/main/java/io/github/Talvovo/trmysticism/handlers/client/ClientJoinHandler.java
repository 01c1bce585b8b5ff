/*
 * On each client login, sends the local player one chat message. It is built from a translated
 * greeting with the profile name, two clickable links that open web pages, and a translated
 * version line.
 */
package io.github.Talvovo.trmysticism.handlers.client;

import com.mojang.authlib.GameProfile;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientJoinHandler {

    @SubscribeEvent
    public static void onPlayerJoin(ClientPlayerNetworkEvent.LoggingIn event) {
        Minecraft mc = Minecraft.m_91087_();
        // The name comes from the client's session profile, not from the joining player entity.
        GameProfile playerProfile = mc.m_91094_().m_92548_();

        // The name fills the translation's argument. Appending below is done on a copy of base.
        Component base = Component.m_237110_("trmysticism.join_message", playerProfile.getName());
        // Each link is a literal label with its own colour and a click action that opens its
        // address.
        Component discordLink = Component.m_237113_("[Discord Link]")
                .m_130948_(Style.f_131099_
                        .m_131140_(ChatFormatting.DARK_AQUA)
                        .m_131162_(true)
                        .m_131142_(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://chat.example/invite")));

        Component wikiLink = Component.m_237113_("[Wiki Link]")
                .m_130948_(Style.f_131099_
                        .m_131140_(ChatFormatting.GOLD)
                        .m_131162_(true)
                        .m_131142_(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://wiki.example/")));

        // The version text is passed as an argument, so the translation decides where it appears.
        Component version = Component.m_237110_("trmysticism.join_message.version", "v1.1.0");

        // Join message, links and version in one chat line
        event.getPlayer().m_5661_(base.m_6881_()
                .m_7220_(discordLink)
                .m_130946_(" | ")
                .m_7220_(wikiLink)
                .m_7220_(version), false);
    }
}
