// Stand-in for Minecraft's LootTable: a table of the server's data by id (what a chest with a loot table rolls when it is opened).
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.loot.LootModifierManager;

/** Its own pools (vanilla's table data) are not modelled: a roll holds what Forge's global loot modifiers add to it. */
public class LootTable {
    private final ResourceLocation id;
    private final LootModifierManager lootModifiers;

    public LootTable(ResourceLocation id, LootModifierManager lootModifiers) {
        this.id = id;
        this.lootModifiers = lootModifiers;
    }

    /** Rolls the table, then hands the loot to the global loot modifiers with this table's id in the context. */
    public ObjectArrayList<ItemStack> getRandomItems(RandomSource random) {
        return lootModifiers.apply(new ObjectArrayList<>(), new LootContext(random, id));
    }
}
