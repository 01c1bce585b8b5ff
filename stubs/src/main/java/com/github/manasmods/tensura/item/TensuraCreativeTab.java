// Stand-in for the host mod's TensuraCreativeTab: only what trmysticism calls.
package com.github.manasmods.tensura.item;

import net.minecraft.world.item.CreativeModeTab;

/**
 * The host's creative tabs (no icons are drawn here).
 */
public class TensuraCreativeTab {
    public static final CreativeModeTab GEAR = tab("tensura.gear");
    public static final CreativeModeTab MISCELLANEOUS = tab("tensura.miscellaneous");
    public static final CreativeModeTab MOB_DROPS = tab("tensura.mob_drops");
    public static final CreativeModeTab SPAWN_EGGS = tab("tensura.spawn_eggs");

    private static CreativeModeTab tab(String label) {
        return new CreativeModeTab(label) {
        };
    }
}
