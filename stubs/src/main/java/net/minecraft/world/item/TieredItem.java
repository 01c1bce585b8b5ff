// Stand-in for Minecraft's TieredItem: an item made of a Tier, whose uses give its durability.
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Properties properties) {
        super(withDefaultDurability(properties, tier));
        this.tier = tier;
    }

    private static Properties withDefaultDurability(Properties properties, Tier tier) {
        if (properties.maxDamage == 0) {
            properties.m_41499_(tier.m_6609_());
        }
        return properties;
    }

    /** getTier */
    public Tier m_43314_() {
        return this.tier;
    }
}
