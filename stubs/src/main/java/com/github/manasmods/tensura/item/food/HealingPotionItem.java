// Stand-in for the host mod's HealingPotionItem: only what trmysticism calls.
package com.github.manasmods.tensura.item.food;

import net.minecraft.world.item.Item;

/**
 * A healing potion (mobs given one drink it rather than eat).
 */
public class HealingPotionItem extends Item {

    public HealingPotionItem(Properties properties) {
        super(properties);
    }
}
