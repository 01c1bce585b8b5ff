// Stand-in for the host mod's SimpleAxeItem: only what trmysticism calls.
package com.github.manasmods.tensura.item.templates;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Tier;

/**
 * The host's axe template.
 */
public class SimpleAxeItem extends AxeItem {

    public SimpleAxeItem(Tier tier, float attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }
}
