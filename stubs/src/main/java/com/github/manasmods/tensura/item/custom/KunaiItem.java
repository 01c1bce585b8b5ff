// Stand-in for the host mod's KunaiItem: only what trmysticism calls.
package com.github.manasmods.tensura.item.custom;

import net.minecraft.world.item.Item;

public class KunaiItem extends Item {

    public KunaiItem(Properties properties) {
        super(properties);
    }
}
