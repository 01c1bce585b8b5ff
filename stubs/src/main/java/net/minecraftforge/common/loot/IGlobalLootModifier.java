// Stand-in for Forge's IGlobalLootModifier: changes the loot of any table after it is rolled; saved through its codec.
package net.minecraftforge.common.loot;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public interface IGlobalLootModifier {
    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    /** The codec registered in forge:global_loot_modifier_serializers for this kind of modifier. */
    Codec<? extends IGlobalLootModifier> codec();
}
