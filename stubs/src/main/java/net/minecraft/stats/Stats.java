// Stand-in for Minecraft's Stats: the stat types trmysticism reads.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public final class Stats {
    /** ITEM_USED (SRG and plain names both used by the mod). */
    public static final StatType<Item> f_12982_ = new StatType<>("used");
    public static final StatType<Item> ITEM_USED = f_12982_;

    private Stats() {
    }
}
