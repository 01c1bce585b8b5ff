// Stand-in for Forge's IClientItemExtensions: an item's client-side hooks (its custom renderer), given
// by the item's initializeClient.
package net.minecraftforge.client.extensions.common;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    /** The item's extensions, asked of the item once. */
    static IClientItemExtensions of(Item item) {
        return Cache.EXTENSIONS.computeIfAbsent(item, i -> {
            IClientItemExtensions[] found = {DEFAULT};
            i.initializeClient(extensions -> found[0] = extensions);
            return found[0];
        });
    }

    /** The renderer for items drawn by code; null means the item has none. */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return null;
    }

    final class Cache {
        private static final Map<Item, IClientItemExtensions> EXTENSIONS = new WeakHashMap<>();

        private Cache() {
        }
    }
}
