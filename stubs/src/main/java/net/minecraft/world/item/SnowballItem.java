// Stand-in for Minecraft's SnowballItem: the snowball item kind trmysticism tests for with instanceof.
package net.minecraft.world.item;

public class SnowballItem extends Item {
    public SnowballItem(Properties properties) {
        super(properties);
    }
}
