/*
 * Generates datapack JSON that gives seven mod biomes extra magicule and extra regeneration, both
 * in ADD mode. The constructor builds the output folder from Tensura's biome modifier registry
 * key. run calls the ResourceLocation overload of magiculeModifier once per biome. That overload
 * builds a BiomeMagiculeModifier and passes the consumer to buildJson, which turns each modifier
 * into a JSON entry.
 */
package io.github.Talvovo.trmysticism.data.gen;

import com.github.manasmods.manascore.api.data.gen.CustomDataProvider;
import com.github.manasmods.tensura.data.pack.BiomeMagiculeModifier;
import com.github.manasmods.tensura.data.pack.DataPackMagiculeModifier;
import com.github.manasmods.tensura.registry.magicule.TensuraBiomeMagiculeModifier;
import com.google.gson.JsonElement;

import io.github.Talvovo.trmysticism.registry.biome.MysticismBiomes;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.data.event.GatherDataEvent;

public class MysticismBiomeMagiculeModifiersProvider extends CustomDataProvider {
    public MysticismBiomeMagiculeModifiersProvider(GatherDataEvent gatherDataEvent)
    {
        // The folder is the two strings read from REGISTRY_KEY, joined as "first/second", so the
        // files land where Tensura's biome modifier type expects them.
        super(String.format("%s/%s", TensuraBiomeMagiculeModifier.REGISTRY_KEY.m_135782_().m_135827_(), TensuraBiomeMagiculeModifier.REGISTRY_KEY.m_135782_().m_135815_()), gatherDataEvent.getGenerator());
    }

    public String
    m_6055_() {
        return "Mysticism biome modifiers";
    }

    protected void
    run(BiConsumer<ResourceLocation, Supplier<JsonElement>> biConsumer)
    {
        List<ResourceLocation> biomeList = new ArrayList<>();

        // Darkness and light get 3500 magicule, the four elemental biomes 1500 and spatial 2500,
        // while every biome gets 50 regeneration.
        biomeList.add(magiculeModifier(biConsumer,  MysticismBiomes.DARKNESS_BIOME.getId(), 3500, 50));

        biomeList.add(magiculeModifier(biConsumer,  MysticismBiomes.LIGHT_BIOME.getId(), 3500, 50));

        biomeList.add(magiculeModifier(biConsumer,  MysticismBiomes.FIRE_BIOME.getId(), 1500, 50));

        biomeList.add(magiculeModifier(biConsumer,  MysticismBiomes.WATER_BIOME.getId(), 1500, 50));

        biomeList.add(magiculeModifier(biConsumer,  MysticismBiomes.WIND_BIOME.getId(), 1500, 50));

        biomeList.add(magiculeModifier(biConsumer,  MysticismBiomes.EARTH_BIOME.getId(), 1500, 50));

        biomeList.add(magiculeModifier(biConsumer,  MysticismBiomes.SPATIAL_BIOME.getId(), 2500, 50));
    }

    private ResourceLocation
    magiculeModifier(BiConsumer<ResourceLocation, Supplier<JsonElement>> biConsumer, ResourceLocation biome, double addMagicule, double addRegenerate) {
        // Each list holds one ADD modifier, so the biome's value is raised by the given amount
        // rather than scaled.
        BiomeMagiculeModifier biomeMagiculeModifier = new BiomeMagiculeModifier(
                biome,
                -1,
                List.of(new DataPackMagiculeModifier(DataPackMagiculeModifier.Mode.ADD, addMagicule)),
                List.of(new DataPackMagiculeModifier(DataPackMagiculeModifier.Mode.ADD, addRegenerate))
        );
        biomeMagiculeModifier.buildJson(biConsumer);
        // The id comes back unchanged, so callers can collect the biomes they registered.
        return biome;
    }

    private ResourceLocation
    magiculeModifier(BiConsumer<ResourceLocation, Supplier<JsonElement>> biConsumer, String biome, double addMagicule, double addRegenerate)
    {
        // A string without a colon falls back to the minecraft namespace, so mod biomes must be
        // given as "namespace:path".
        ResourceLocation resourceLocation = new ResourceLocation(biome);
        return magiculeModifier(biConsumer, resourceLocation, addMagicule, addRegenerate);
    }

}
