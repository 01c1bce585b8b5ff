// Stand-in for Tensura's TensuraRarity: the item rarity trmysticism gives its unique items.
package com.github.manasmods.tensura.util;

import net.minecraft.ChatFormatting;
import net.minecraft.world.item.Rarity;

public class TensuraRarity {
    public static final Rarity UNIQUE = Rarity.create("TENSURA_UNIQUE", ChatFormatting.GOLD);
}
