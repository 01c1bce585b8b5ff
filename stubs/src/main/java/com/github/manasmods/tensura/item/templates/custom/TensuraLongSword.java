// Stand-in for the host mod's TensuraLongSword: only what trmysticism calls.
package com.github.manasmods.tensura.item.templates.custom;

import com.github.manasmods.tensura.item.templates.SimpleSwordItem;

import net.minecraft.world.item.Tier;

/**
 * A long sword: a sword with extra reach (range), a sweep chance and a crit chance.
 */
public class TensuraLongSword extends SimpleSwordItem {
    private final double range;
    private final double sweepChance;
    private final double critChance;

    public TensuraLongSword(Tier tier, int attackDamage, float attackSpeed, double range, double sweepChance, double critChance, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
        this.range = range;
        this.sweepChance = sweepChance;
        this.critChance = critChance;
    }

    public double getRange() {
        return this.range;
    }
}
