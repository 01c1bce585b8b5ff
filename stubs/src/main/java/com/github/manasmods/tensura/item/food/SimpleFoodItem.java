// Stand-in for the host mod's SimpleFoodItem: only what trmysticism calls.
package com.github.manasmods.tensura.item.food;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

/**
 * A plain food item in the given tab.
 */
public class SimpleFoodItem extends Item {

    public SimpleFoodItem(CreativeModeTab tab, FoodProperties food) {
        super(new Item.Properties().m_41491_(tab).m_41489_(food));
    }
}
