// Stand-in for the host mod's TensuraToolTiers: only what trmysticism calls.
package com.github.manasmods.tensura.item;

import net.minecraft.world.item.Tier;

/**
 * The host's tool tiers: durability, mining speed, attack damage bonus.
 */
public enum TensuraToolTiers implements Tier {
    HIGH_MAGISTEEL(2500, 9.0F, 5.0F),
    HIHIIROKANE(4000, 11.0F, 8.0F);

    private final int uses;
    private final float speed;
    private final float damage;

    TensuraToolTiers(int uses, float speed, float damage) {
        this.uses = uses;
        this.speed = speed;
        this.damage = damage;
    }

    public int m_6609_() {
        return this.uses;
    }

    public float m_6624_() {
        return this.speed;
    }

    public float m_6631_() {
        return this.damage;
    }
}
