// Stand-in for Minecraft's Items: the vanilla items trmysticism names (AIR plus those it compares against).
// The mushrooms, which the mod replaces, follow a registry override (ForgeRegistry.register).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    /** AIR: the item of the empty stack. */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static Item f_41952_ = register("brown_mushroom", new Item(new Item.Properties()));
    public static Item f_41953_ = register("red_mushroom", new Item(new Item.Properties()));
    /** the totem the mod looks for in a player's inventory */
    public static final Item f_42747_ = register("totem_of_undying", new Item(new Item.Properties().m_41487_(1)));

    private Items() {
    }

    /** Registers the vanilla item under its game id so ForgeRegistries.ITEMS finds it (AIR as minecraft:air). */
    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
