// Stand-in for Minecraft's EnchantmentHelper: reads enchantment levels from a stack's Enchantments list.
package net.minecraft.world.item.enchantment;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    /** getItemEnchantmentLevel: the level stored for the enchantment's id, 0 if none. */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_()) {
            return 0;
        }
        ResourceLocation id = idOf(enchantment);
        ListTag list = stack.m_41785_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (id != null && id.toString().equals(entry.m_128461_("id"))) {
                return Math.max(0, Math.min(255, entry.m_128451_("lvl")));
            }
        }
        return 0;
    }

    /** The registry id of an enchantment (null when it is not registered). */
    public static ResourceLocation idOf(Enchantment enchantment) {
        return ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
    }
}
