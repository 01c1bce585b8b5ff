/*
 * Registers one global loot modifier under the "trmysticism" namespace. It adds darkness cores to
 * the ancient city chest loot table through AddItemModifier.
 */
package io.github.Talvovo.trmysticism.data.gen;

import io.github.Talvovo.trmysticism.loot.AddItemModifier;
import io.github.Talvovo.trmysticism.registry.items.MysticismMaterialItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.data.GlobalLootModifierProvider;
import net.minecraftforge.common.loot.LootTableIdCondition;
import net.minecraftforge.data.event.GatherDataEvent;

public class MysticismGlobalLootModifiersProvider extends GlobalLootModifierProvider
{
    public
    MysticismGlobalLootModifiersProvider(GatherDataEvent gatherDataEvent)
    {
        super(gatherDataEvent.getGenerator(), "trmysticism");
    }

    @Override
    protected void
    start()
    {
        // The first string only names this modifier's entry. The LootTableIdCondition, whose id
        // has no namespace and so resolves to minecraft, limits it to that table, and 0.005, 1 and
        // 1 are handed to AddItemModifier.
        this.add("chests/ancient_city", new AddItemModifier(
                new LootItemCondition[]{new LootTableIdCondition.Builder(new ResourceLocation("chests/ancient_city")).m_6409_()}, (Item) MysticismMaterialItems.DARKNESS_CORE.get(), 0.005F, 1, 1));
    }
}
