// Stand-in for Tensura's BiomeMagiculeModifier: how a biome changes the magicule and its regeneration there.
package com.github.manasmods.tensura.data.pack;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public class BiomeMagiculeModifier {
    public static final Codec<BiomeMagiculeModifier> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.xmap(ResourceLocation::new, ResourceLocation::toString).fieldOf("biome").forGetter(BiomeMagiculeModifier::getBiome),
            Codec.INT.fieldOf("priority").forGetter(BiomeMagiculeModifier::getPriority)
    ).and(DataPackMagiculeModifier.CODEC.listOf().fieldOf("magicule").forGetter(modifier -> modifier.magiculeModifiers)
    ).and(DataPackMagiculeModifier.CODEC.listOf().fieldOf("regeneration").forGetter(modifier -> modifier.regenerationModifiers)
    ).apply(instance, BiomeMagiculeModifier::new));

    private final ResourceLocation biome;
    private final int priority;
    private final List<DataPackMagiculeModifier> magiculeModifiers;
    private final List<DataPackMagiculeModifier> regenerationModifiers;

    public BiomeMagiculeModifier(ResourceLocation biome, int priority, List<DataPackMagiculeModifier> magiculeModifiers,
                                 List<DataPackMagiculeModifier> regenerationModifiers) {
        this.biome = biome;
        this.priority = priority;
        this.magiculeModifiers = magiculeModifiers;
        this.regenerationModifiers = regenerationModifiers;
    }

    public ResourceLocation getBiome() {
        return this.biome;
    }

    public int getPriority() {
        return this.priority;
    }

    /** Hands the data file of this modifier, named after its biome, to the consumer. */
    public void buildJson(BiConsumer<ResourceLocation, Supplier<JsonElement>> consumer) {
        consumer.accept(this.biome, () -> CODEC.encodeStart(JsonOps.INSTANCE, this).result().orElseThrow());
    }
}
