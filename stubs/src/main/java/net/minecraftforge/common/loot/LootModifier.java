// Stand-in for Forge's LootModifier: a global loot modifier that applies only when all its conditions hold.
package net.minecraftforge.common.loot;

import java.util.List;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootModifier implements IGlobalLootModifier {
    /**
     * The conditions as JSON objects. A loot table id condition is the one kind known here:
     * {"condition": "forge:loot_table_id", "loot_table_id": "..."}.
     */
    public static final Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = LootTableIdCondition.CODEC.listOf().comapFlatMap(
            list -> DataResult.success(list.toArray(new LootItemCondition[0])),
            array -> {
                // Only LootTableIdCondition can be saved or loaded in this stub, and any other
                // condition throws; Forge's codec handles every loot condition type through the
                // vanilla loot condition serializers.
                List<LootTableIdCondition> out = new java.util.ArrayList<>();
                for (LootItemCondition c : array) {
                    if (!(c instanceof LootTableIdCondition idc)) {
                        throw new IllegalArgumentException("Cannot save loot condition " + c);
                    }
                    out.add(idc);
                }
                return out;
            });

    protected final LootItemCondition[] conditions;

    protected LootModifier(LootItemCondition[] conditionsIn) {
        this.conditions = conditionsIn;
    }

    /** The conditions field, the start of every LootModifier codec. */
    protected static <T extends LootModifier> Products.P1<RecordCodecBuilder.Mu<T>, LootItemCondition[]> codecStart(
            RecordCodecBuilder.Instance<T> instance) {
        return instance.group(LOOT_CONDITIONS_CODEC.fieldOf("conditions").forGetter(lm -> lm.conditions));
    }

    @Override
    public final ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(context)) {
                return generatedLoot;
            }
        }
        return doApply(generatedLoot, context);
    }

    protected abstract ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);
}
