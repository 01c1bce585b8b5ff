// Stand-in for the host mod's SimpleSpearItem: only what trmysticism calls.
package com.github.manasmods.tensura.item.templates.custom;

import com.github.manasmods.tensura.item.templates.SimpleSwordItem;

import net.minecraft.world.item.Tier;

public class SimpleSpearItem extends SimpleSwordItem {

    public SimpleSpearItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }
}
