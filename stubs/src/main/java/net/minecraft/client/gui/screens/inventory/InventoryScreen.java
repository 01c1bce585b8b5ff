// Stand-in for Minecraft's InventoryScreen: only the entity preview trmysticism draws (nothing is drawn).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.entity.LivingEntity;

public class InventoryScreen {
    /** renderEntityInInventory(x, y, scale, lookX, lookY, entity). */
    public static void m_98850_(int x, int y, int scale, float lookX, float lookY, LivingEntity entity) {
    }
}
