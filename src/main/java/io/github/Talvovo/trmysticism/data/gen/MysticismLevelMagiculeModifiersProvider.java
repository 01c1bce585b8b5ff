/*
 * Generates one JSON entry that makes the elemental realm dimension a high-magicule level. It adds
 * 1,000,000 magicule and doubles the regeneration value. The constructor derives the output folder
 * from Tensura's level modifier registry key. run builds each LevelMagiculeModifier and writes it
 * through buildJson.
 */
package io.github.Talvovo.trmysticism.data.gen;

import com.github.manasmods.manascore.api.data.gen.CustomDataProvider;
import com.github.manasmods.tensura.data.pack.DataPackMagiculeModifier;
import com.github.manasmods.tensura.data.pack.LevelMagiculeModifier;
import com.github.manasmods.tensura.registry.magicule.TensuraLevelMagiculeModifier;
import com.google.gson.JsonElement;

import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensions;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.data.event.GatherDataEvent;

public class
MysticismLevelMagiculeModifiersProvider extends CustomDataProvider
{
    public MysticismLevelMagiculeModifiersProvider(GatherDataEvent gatherDataEvent)
    {
        // The folder is built as "first/second" from the two strings read from REGISTRY_KEY, the
        // same way as for biome modifiers.
        super(String.format("%s/%s", TensuraLevelMagiculeModifier.REGISTRY_KEY.m_135782_().m_135827_(), TensuraLevelMagiculeModifier.REGISTRY_KEY.m_135782_().m_135815_()), gatherDataEvent.getGenerator());
    }

    public String
    m_6055_()
    {
        return "Mysticism level modifiers";
    }

    @Override
    protected void
    run(BiConsumer<ResourceLocation, Supplier<JsonElement>> biConsumer)
    {
        // The first list uses ADD with 1,000,000 and the second uses MULTIPLY with 2.0, so with a
        // base regeneration of 10 the realm would give 20.
        var elemental = new LevelMagiculeModifier(MysticismDimensions.ELEMENTAL_REALM.m_135782_(), 0, List.of(new DataPackMagiculeModifier(DataPackMagiculeModifier.Mode.ADD, 1_000_000.0)), List.of(new DataPackMagiculeModifier(DataPackMagiculeModifier.Mode.MULTIPLY, 2.0)));
        List<LevelMagiculeModifier> levelMagiculeModifiers = List.of(elemental);

        // Every modifier in the list is written, so another dimension only needs one more entry in
        // List.of.
        levelMagiculeModifiers.forEach(data -> data.buildJson(biConsumer));
    }
}
