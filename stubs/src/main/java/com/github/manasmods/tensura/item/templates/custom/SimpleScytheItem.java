// Stand-in for the host mod's SimpleScytheItem: only what trmysticism calls.
package com.github.manasmods.tensura.item.templates.custom;

import com.github.manasmods.tensura.item.templates.SimpleSwordItem;

import net.minecraft.world.item.Tier;

/**
 * A scythe: a sword with reach, a sweep chance, a crit chance and crit damage.
 */
public class SimpleScytheItem extends SimpleSwordItem {
    private final double range;
    private final double sweepChance;
    private final double critChance;
    private final int critDamage;

    public SimpleScytheItem(Tier tier, int attackDamage, float attackSpeed, double range, double sweepChance, double critChance,
                            int offhandDamage, float offhandSpeed, int critDamage, int sweepDamage, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
        this.range = range;
        this.sweepChance = sweepChance;
        this.critChance = critChance;
        this.critDamage = critDamage;
    }

    public double getSweepChance() {
        return this.sweepChance;
    }
}
