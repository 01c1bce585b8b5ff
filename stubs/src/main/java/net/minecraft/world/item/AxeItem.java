// Stand-in for Minecraft's AxeItem: a tiered axe.
package net.minecraft.world.item;

public class AxeItem extends TieredItem {
    private final float attackDamage;
    private final float attackSpeed;

    public AxeItem(Tier tier, float attackDamage, float attackSpeed, Properties properties) {
        super(tier, properties);
        // Stored only; Minecraft also builds attack attribute modifiers from these.
        this.attackDamage = attackDamage + tier.m_6631_();
        this.attackSpeed = attackSpeed;
    }
}
