// Stand-in for Tensura's LevelMagiculeModifier: how a dimension changes the magicule and its regeneration there.
package com.github.manasmods.tensura.data.pack;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public class LevelMagiculeModifier {
    public static final Codec<LevelMagiculeModifier> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.xmap(ResourceLocation::new, ResourceLocation::toString).fieldOf("level").forGetter(LevelMagiculeModifier::getLevel),
            Codec.INT.fieldOf("priority").forGetter(LevelMagiculeModifier::getPriority)
    ).and(DataPackMagiculeModifier.CODEC.listOf().fieldOf("magicule").forGetter(modifier -> modifier.magiculeModifiers)
    ).and(DataPackMagiculeModifier.CODEC.listOf().fieldOf("regeneration").forGetter(modifier -> modifier.regenerationModifiers)
    ).apply(instance, LevelMagiculeModifier::new));

    private final ResourceLocation level;
    private final int priority;
    private final List<DataPackMagiculeModifier> magiculeModifiers;
    private final List<DataPackMagiculeModifier> regenerationModifiers;

    public LevelMagiculeModifier(ResourceLocation level, int priority, List<DataPackMagiculeModifier> magiculeModifiers,
                                 List<DataPackMagiculeModifier> regenerationModifiers) {
        this.level = level;
        this.priority = priority;
        this.magiculeModifiers = magiculeModifiers;
        this.regenerationModifiers = regenerationModifiers;
    }

    public ResourceLocation getLevel() {
        return this.level;
    }

    public int getPriority() {
        return this.priority;
    }

    /** Hands the data file of this modifier, named after its level, to the consumer. */
    public void buildJson(BiConsumer<ResourceLocation, Supplier<JsonElement>> consumer) {
        consumer.accept(this.level, () -> CODEC.encodeStart(JsonOps.INSTANCE, this).result().orElseThrow());
    }
}
