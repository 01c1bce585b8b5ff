// Stand-in for Minecraft's ThrowablePotionItem: the throwable potion item kind trmysticism tests for with instanceof.
package net.minecraft.world.item;

public class ThrowablePotionItem extends Item {
    public ThrowablePotionItem(Properties properties) {
        super(properties);
    }
}
