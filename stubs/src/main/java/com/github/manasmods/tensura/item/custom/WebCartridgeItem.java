// Stand-in for the host mod's WebCartridgeItem: only what trmysticism calls.
package com.github.manasmods.tensura.item.custom;

import net.minecraft.world.item.Item;

public class WebCartridgeItem extends Item {

    public WebCartridgeItem(Properties properties) {
        super(properties);
    }
}
