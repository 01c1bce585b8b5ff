// Stand-in for the host mod's WandItem: only what trmysticism calls.
package com.github.manasmods.tensura.item.templates;

import net.minecraft.world.item.Item;

/**
 * The host's wand template.
 */
public class WandItem extends Item {

    public WandItem(Properties properties) {
        super(properties);
    }
}
