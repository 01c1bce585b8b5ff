/*
 * Registers three menu types under the trmysticism namespace. Each is built with IForgeMenuType,
 * so on the client its menu is constructed from the extra buffer data the server sends when
 * opening the screen. init attaches the register to the mod event bus.
 */
package io.github.Talvovo.trmysticism.registry.menu;

import io.github.Talvovo.trmysticism.menu.BeelzebubMenuProvide;
import io.github.Talvovo.trmysticism.menu.BeelzebubMenuReceive;
import io.github.Talvovo.trmysticism.menu.VicMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MysticismMenuTypes {

    private static final DeferredRegister<MenuType<?>> registry = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "trmysticism");
    /**
     * The constructor references must take the window id, the player inventory and the buffer,
     * which is the factory shape IForgeMenuType.create expects.
     */
    public static final RegistryObject<MenuType<VicMenu>> VIC_MENU =
            registry.register("vic_menu", () -> IForgeMenuType.create(VicMenu::new));
    public static final RegistryObject<MenuType<BeelzebubMenuProvide>> BEELZEBUB_PROVIDE =
            registry.register("beelzebub_provide", () -> IForgeMenuType.create(BeelzebubMenuProvide::new));
    public static final RegistryObject<MenuType<BeelzebubMenuReceive>> BEELZEBUB_RECEIVE =
            registry.register("beelzebub_receive", () -> IForgeMenuType.create(BeelzebubMenuReceive::new));

    /**
     * Must run during mod setup, before the registry event, or none of the three handles resolve.
     */
    public static void init(IEventBus modEventBus) {
        registry.register(modEventBus);
    }
}
