// Stand-in for Minecraft's EggItem: the egg item kind trmysticism tests for with instanceof.
package net.minecraft.world.item;

public class EggItem extends Item {
    public EggItem(Properties properties) {
        super(properties);
    }
}
