/*
 * Declares an item with no behaviour of its own; the constructor only hands Item the builder
 * values TensuraCreativeTab.MISCELLANEOUS, 64 and Rarity.RARE.
 */
package io.github.Talvovo.trmysticism.item.custom;

import com.github.manasmods.tensura.item.TensuraCreativeTab;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class ChaosCoreItem extends Item{
    public ChaosCoreItem (){
        super(new Item.Properties()
                .m_41491_(TensuraCreativeTab.MISCELLANEOUS)
                .m_41487_(64)
                .m_41497_(Rarity.RARE));
    }

}
