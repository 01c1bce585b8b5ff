// Stand-in for Minecraft's TridentItem: the trident item kind trmysticism tests for with instanceof.
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties properties) {
        super(properties);
    }
}
