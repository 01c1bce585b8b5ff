// Stand-in for ManasCore's CustomDataProvider: writes the JSON files a subclass produces into data/<namespace>/<folder>/.
package com.github.manasmods.manascore.api.data.gen;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Supplier;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.DataProvider;
import net.minecraft.resources.ResourceLocation;

public abstract class CustomDataProvider implements DataProvider {
    private final String folder;
    private final DataGenerator generator;

    public CustomDataProvider(String folder, DataGenerator generator) {
        this.folder = folder;
        this.generator = generator;
    }

    /** Hands each file (id and JSON) to the consumer. */
    protected abstract void run(BiConsumer<ResourceLocation, Supplier<JsonElement>> consumer);

    @Override
    public void m_213708_(CachedOutput output) throws IOException {
        Map<ResourceLocation, Supplier<JsonElement>> files = new LinkedHashMap<>();
        run((id, json) -> {
            if (files.put(id, json) != null) {
                throw new IllegalStateException("Duplicate data file " + id);
            }
        });
        GsonBuilder gson = new GsonBuilder().setPrettyPrinting();
        for (Map.Entry<ResourceLocation, Supplier<JsonElement>> file : files.entrySet()) {
            ResourceLocation id = file.getKey();
            Path path = generator.getOutputFolder().resolve("data").resolve(id.m_135827_()).resolve(folder)
                    .resolve(id.m_135815_() + ".json");
            output.writeIfNeeded(path, gson.create().toJson(file.getValue().get()).getBytes(StandardCharsets.UTF_8));
        }
    }
}
