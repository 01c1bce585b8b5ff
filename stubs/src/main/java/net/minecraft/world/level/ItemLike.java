// Stand-in for Minecraft's ItemLike: only what trmysticism calls.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

/** Something that stands for an item (an item, a block). */
public interface ItemLike {
    /** asItem */
    Item m_5456_();
}
