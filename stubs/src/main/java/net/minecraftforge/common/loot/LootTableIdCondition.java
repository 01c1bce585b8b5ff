// Stand-in for Forge's LootTableIdCondition: holds when the loot table being rolled has the given id.
package net.minecraftforge.common.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class LootTableIdCondition implements LootItemCondition {
    static final String TYPE = "forge:loot_table_id";

    static final Codec<LootTableIdCondition> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(LootTableIdCondition value, DynamicOps<T> ops, T prefix) {
            return ops.mergeToMap(ops.emptyMap(), "condition", ops.createString(TYPE))
                    .flatMap(m -> ops.mergeToMap(m, "loot_table_id", ops.createString(value.targetLootTableId.toString())));
        }

        @Override
        public <T> DataResult<LootTableIdCondition> decode(DynamicOps<T> ops, T input) {
            return ops.get(input, "condition").flatMap(ops::getStringValue).flatMap(type -> {
                if (!type.equals(TYPE)) {
                    return DataResult.error("Unknown loot condition " + type);
                }
                return ops.get(input, "loot_table_id").flatMap(ops::getStringValue)
                        .map(id -> new LootTableIdCondition(new ResourceLocation(id)));
            });
        }
    };

    private final ResourceLocation targetLootTableId;

    private LootTableIdCondition(ResourceLocation targetLootTableId) {
        this.targetLootTableId = targetLootTableId;
    }

    @Override
    public boolean test(LootContext context) {
        return targetLootTableId.equals(context.getQueriedLootTableId());
    }

    public static class Builder implements LootItemCondition.Builder {
        private final ResourceLocation targetLootTableId;

        public Builder(ResourceLocation targetLootTableId) {
            this.targetLootTableId = targetLootTableId;
        }

        @Override
        public LootItemCondition m_6409_() {
            return new LootTableIdCondition(targetLootTableId);
        }
    }
}
