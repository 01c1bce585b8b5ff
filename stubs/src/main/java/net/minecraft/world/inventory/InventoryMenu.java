// Stand-in for Minecraft's InventoryMenu: only the block atlas location that trmysticism names.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;

public final class InventoryMenu {
    /** BLOCK_ATLAS */
    public static final ResourceLocation f_39692_ = new ResourceLocation("textures/atlas/blocks.png");

    private InventoryMenu() {
    }
}
