// Stand-in for Minecraft's item Rarity (with Forge's create for added rarities): a named rarity with its colour.
package net.minecraft.world.item;

import net.minecraft.ChatFormatting;

public final class Rarity {
    public static final Rarity COMMON = new Rarity("COMMON", ChatFormatting.WHITE);
    public static final Rarity UNCOMMON = new Rarity("UNCOMMON", ChatFormatting.YELLOW);
    public static final Rarity RARE = new Rarity("RARE", ChatFormatting.AQUA);
    public static final Rarity EPIC = new Rarity("EPIC", ChatFormatting.LIGHT_PURPLE);

    private final String name;
    /** color */
    public final ChatFormatting f_43022_;

    private Rarity(String name, ChatFormatting color) {
        this.name = name;
        this.f_43022_ = color;
    }

    /** Forge: a new rarity with a name and colour. */
    public static Rarity create(String name, ChatFormatting color) {
        return new Rarity(name, color);
    }

    @Override
    public String toString() {
        return this.name;
    }
}
