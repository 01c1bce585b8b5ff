// Stand-in for Minecraft's EnderpearlItem: the ender pearl item kind trmysticism tests for with instanceof.
package net.minecraft.world.item;

public class EnderpearlItem extends Item {
    public EnderpearlItem(Properties properties) {
        super(properties);
    }
}
