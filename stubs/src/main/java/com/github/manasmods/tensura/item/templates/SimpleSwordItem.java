// Stand-in for the host mod's SimpleSwordItem: only what trmysticism calls.
package com.github.manasmods.tensura.item.templates;

import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;

/**
 * The host's sword template.
 */
public class SimpleSwordItem extends SwordItem {

    public SimpleSwordItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }
}
