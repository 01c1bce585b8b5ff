// Stand-in for Minecraft's CrossbowItem: the crossbow item kind trmysticism tests for with instanceof.
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) {
        super(properties);
    }
}
