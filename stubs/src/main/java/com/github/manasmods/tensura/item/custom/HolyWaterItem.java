// Stand-in for the host mod's HolyWaterItem: only what trmysticism calls.
package com.github.manasmods.tensura.item.custom;

import net.minecraft.world.item.Item;

public class HolyWaterItem extends Item {

    public HolyWaterItem(Properties properties) {
        super(properties);
    }
}
