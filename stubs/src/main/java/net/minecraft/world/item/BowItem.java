// Stand-in for Minecraft's BowItem: only its projectile range, which trmysticism reads.
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }

    /** getDefaultProjectileRange */
    public int m_6615_() {
        return 15;
    }
}
