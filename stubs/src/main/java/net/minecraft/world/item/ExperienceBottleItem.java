// Stand-in for Minecraft's ExperienceBottleItem: the experience bottle item kind trmysticism tests for with instanceof.
package net.minecraft.world.item;

public class ExperienceBottleItem extends Item {
    public ExperienceBottleItem(Properties properties) {
        super(properties);
    }
}
