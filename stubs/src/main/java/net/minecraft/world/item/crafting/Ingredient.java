// Stand-in for Minecraft's Ingredient: a set of items that match.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements Predicate<ItemStack> {
    private final List<ItemLike> items;

    private Ingredient(List<ItemLike> items) {
        this.items = items;
    }

    /** of(ItemLike...) */
    public static Ingredient m_43929_(ItemLike... items) {
        return new Ingredient(new ArrayList<>(List.of(items)));
    }

    @Override
    public boolean test(ItemStack stack) {
        for (ItemLike like : this.items) {
            // Only entries that are Items match here, so a block passed to m_43929_ never matches,
            // unlike Minecraft's Ingredient, which turns each ItemLike into its item.
            if (like instanceof Item item && stack.m_150930_(item)) {
                return true;
            }
        }
        return false;
    }
}
