// Stand-in for Forge's IForgeMenuType: MenuType's extension that builds a client menu with the server's extra data.
package net.minecraftforge.common.extensions;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;

public interface IForgeMenuType<T> {
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        return new MenuType<>(factory);
    }

    /** The client menu for the id; a type made from an IContainerFactory reads the extra data. */
    T create(int windowId, Inventory playerInv, FriendlyByteBuf extraData);
}
