/*
 * Attaches the shared item register to the mod event bus, then calls init on the four item holder
 * classes. Those calls load each class, so its static fields add their entries before the
 * registration event fires.
 */
package io.github.Talvovo.trmysticism.registry.items;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class MysticismItems {
    public static final DeferredRegister<Item> TENSURA_ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "trmysticism");

    public static void register(IEventBus modEventBus) {
        TENSURA_ITEMS.register(modEventBus);
        MysticismMaterialItems.init();
        MysticismMobDropItems.init();
        MysticismSpawnItems.init();
        MysticismWeaponItems.init();
    }
}
