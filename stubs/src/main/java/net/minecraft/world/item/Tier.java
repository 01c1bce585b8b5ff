// Stand-in for Minecraft's Tier: a tool material, only what trmysticism calls.
package net.minecraft.world.item;

public interface Tier {
    /** getUses */
    int m_6609_();

    /** getSpeed */
    float m_6624_();

    /** getAttackDamageBonus */
    float m_6631_();
}
