// Stand-in for Minecraft's HoeItem: a tiered hoe.
package net.minecraft.world.item;

public class HoeItem extends TieredItem {
    private final float attackDamage;
    private final float attackSpeed;

    public HoeItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, properties);
        // Stored only; Minecraft also builds attack attribute modifiers from these.
        this.attackDamage = attackDamage + tier.m_6631_();
        this.attackSpeed = attackSpeed;
    }
}
