/*
 * A Forge global loot modifier. LootModifier checks the base conditions first; when they pass,
 * doApply makes one roll against chance and, on success, appends a single stack to the loot
 * already generated. CODEC reads the conditions along with item, chance, minCount and maxCount
 * from the modifier's JSON and builds the object through the constructor. codec() returns that
 * same codec to Forge for serialization.
 */
package io.github.Talvovo.trmysticism.loot;

import com.google.common.base.Suppliers;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.function.Supplier;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Adds an item to the loot of the tables its conditions match: with the given chance, a stack of
 * between minCount and maxCount of it.
 */
public class AddItemModifier extends LootModifier {
    /**
     * Memoized, so the codec is built on the first get() and the same instance is reused after
     * that.
     */
    public static final Supplier<Codec<AddItemModifier>> CODEC = Suppliers.memoize(() ->
            RecordCodecBuilder.create(inst -> codecStart(inst)
                    .and(ForgeRegistries.ITEMS.getCodec().fieldOf("item").forGetter(modifier -> modifier.item))
                    .and(Codec.FLOAT.fieldOf("chance").forGetter(modifier -> modifier.chance))
                    .and(Codec.INT.fieldOf("minCount").forGetter(modifier -> modifier.minCount))
                    .and(Codec.INT.fieldOf("maxCount").forGetter(modifier -> modifier.maxCount))
                    .apply(inst, AddItemModifier::new)));

    private final Item item;
    private final float chance;
    private final int minCount;
    private final int maxCount;

    public AddItemModifier(LootItemCondition[] conditions, Item item, float chance, int minCount, int maxCount) {
        super(conditions);
        this.item = item;
        this.chance = chance;
        this.minCount = minCount;
        this.maxCount = maxCount;
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        RandomSource random = context.m_230907_();
        // A single random value is compared with chance; for example, with chance 0.25 the stack
        // is added only when the roll comes in below 0.25.
        if (random.m_188501_() < this.chance) {
            // The count is minCount plus a random offset bounded by maxCount - minCount + 1. For
            // example, minCount 2 and maxCount 4 give a bound of 3, so the stack holds 2 plus the
            // drawn offset.
            generatedLoot.add(new ItemStack(this.item, this.minCount + random.m_188503_(this.maxCount - this.minCount + 1)));
        }
        // The same list object is returned whether or not a stack was added.
        return generatedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC.get();
    }
}
