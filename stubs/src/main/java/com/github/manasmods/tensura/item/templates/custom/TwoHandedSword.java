// Stand-in for the host mod's TwoHandedSword: only what trmysticism calls.
package com.github.manasmods.tensura.item.templates.custom;

import com.github.manasmods.tensura.item.templates.SimpleSwordItem;

import net.minecraft.world.item.Tier;

/**
 * A two-handed sword: a sword with a sweep chance, a crit chance and crit damage (in percent).
 */
public class TwoHandedSword extends SimpleSwordItem {
    private final double sweepChance;
    private final double critChance;
    private final int critDamage;
    private final int offhandPenalty;

    public TwoHandedSword(Tier tier, int attackDamage, float attackSpeed, double sweepChance, double critChance, int critDamage, int offhandPenalty, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
        this.sweepChance = sweepChance;
        this.critChance = critChance;
        this.critDamage = critDamage;
        this.offhandPenalty = offhandPenalty;
    }
}
