// Stand-in for Forge's NetworkHooks: opens a menu on the server and its screen on the in-process client; entity spawn packets.
package net.minecraftforge.network;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class NetworkHooks {
    private NetworkHooks() {
    }

    /**
     * Closes the player's open menu, makes the provider's menu under the player's next container
     * id, makes it the open menu, posts PlayerContainerEvent.Open, and (when the player is the
     * locally connected client) builds the client menu from the extra data and opens its screen.
     */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier,
            Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.f_36096_ != null) {
            player.m_6915_();
        }
        player.m_9217_();
        int id = player.f_8940_;
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraDataWriter.accept(extraData);
        AbstractContainerMenu menu = containerSupplier.m_7208_(id, player.m_150109_(), player);
        if (menu == null) {
            return;
        }
        player.f_36096_ = menu;
        player.m_143399_(menu);
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, menu));
        if (player == LocalConnection.player() && FMLEnvironment.dist == Dist.CLIENT) {
            openClientScreen(menu.m_6772_(), id, containerSupplier.m_5446_(), new FriendlyByteBuf(extraData.array()));
        }
    }

    /** The client half: the menu type's factory builds the client menu from the extra data, then its screen opens. */
    @SuppressWarnings("unchecked")
    private static <T extends AbstractContainerMenu> void openClientScreen(MenuType<T> type, int id, Component title,
            FriendlyByteBuf extraData) {
        LocalPlayer clientPlayer = Minecraft.m_91087_().f_91074_;
        if (clientPlayer == null) {
            return;
        }
        T clientMenu = ((IForgeMenuType<T>) (Object) type).create(id, clientPlayer.m_150109_(), extraData);
        MenuScreens.openScreen(type, clientMenu, title);
    }

    /** The packet that spawns the entity on clients. */
    public static Packet<?> getEntitySpawningPacket(Entity entity) {
        return new ClientboundAddEntityPacket(entity, 0);
    }
}
