// Stand-in for Minecraft's ClickType: how a slot of an open menu was clicked (the click the client sends to the server).
package net.minecraft.world.inventory;

public enum ClickType {
    /** A plain click: picks the slot's stack up, or puts the carried stack down. */
    PICKUP,
    /** A shift-click: the menu's quickMoveStack moves the slot's stack to the other part of the menu. */
    QUICK_MOVE
}
