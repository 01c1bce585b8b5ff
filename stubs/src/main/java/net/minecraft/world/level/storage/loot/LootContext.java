// Stand-in for Minecraft's LootContext: only what trmysticism calls.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/** The situation a loot table is rolled in. */
public class LootContext {
    private final RandomSource random;
    private final ResourceLocation queriedLootTableId;

    /** A roll of the loot table with the id (null when no table is named). */
    public LootContext(RandomSource random, ResourceLocation queriedLootTableId) {
        this.random = random;
        this.queriedLootTableId = queriedLootTableId;
    }

    /** The id of the loot table being rolled (Forge's addition), or null. */
    public ResourceLocation getQueriedLootTableId() {
        return queriedLootTableId;
    }

    /** getRandom */
    public RandomSource m_230907_() {
        return random;
    }
}
