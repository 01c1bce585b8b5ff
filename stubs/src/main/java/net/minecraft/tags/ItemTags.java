// Stand-in for Minecraft's ItemTags: what the host's tags need.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemTags {
    /** create (Forge's addition): an item tag by id. */
    public static TagKey<Item> create(ResourceLocation id) {
        return TagKey.m_203882_(Registry.ITEM_REGISTRY, id);
    }
}
