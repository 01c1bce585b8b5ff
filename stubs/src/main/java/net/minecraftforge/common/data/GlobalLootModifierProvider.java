// Stand-in for Forge's GlobalLootModifierProvider: writes a mod's global loot modifiers as JSON through their codecs.
package net.minecraftforge.common.data;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.DataProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryManager;

public abstract class GlobalLootModifierProvider implements DataProvider {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private final DataGenerator gen;
    private final String modid;
    private final Map<String, IGlobalLootModifier> toSerialize = new LinkedHashMap<>();

    public GlobalLootModifierProvider(DataGenerator gen, String modid) {
        this.gen = gen;
        this.modid = modid;
    }

    /** Adds the modifiers with add(...). */
    protected abstract void start();

    protected <T extends IGlobalLootModifier> void add(String modifier, T instance) {
        // A repeated name throws in this stub, whereas Forge's provider just puts the new modifier
        // into its map, replacing the earlier one.
        if (toSerialize.put(modifier, instance) != null) {
            throw new IllegalStateException("Duplicate global loot modifier " + modifier);
        }
    }

    /**
     * Writes data/<modid>/loot_modifiers/<name>.json for each modifier ("type" = the id of its
     * codec in forge:global_loot_modifier_serializers) and the list in
     * data/forge/loot_modifiers/global_loot_modifiers.json.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void m_213708_(CachedOutput cache) throws IOException {
        start();
        Path root = gen.getOutputFolder().resolve("data");
        ForgeRegistry<Codec<? extends IGlobalLootModifier>> serializers =
                RegistryManager.ACTIVE.getRegistry(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS);
        List<String> entries = new ArrayList<>();
        for (Map.Entry<String, IGlobalLootModifier> e : toSerialize.entrySet()) {
            IGlobalLootModifier modifier = e.getValue();
            Codec<IGlobalLootModifier> codec = (Codec<IGlobalLootModifier>) modifier.codec();
            ResourceLocation type = serializers == null ? null : serializers.getKey(codec);
            if (type == null) {
                throw new IllegalStateException("The codec of loot modifier " + e.getKey() + " is not registered");
            }
            JsonElement json = codec.encodeStart(JsonOps.INSTANCE, modifier)
                    .getOrThrow(false, msg -> { });
            JsonObject obj = new JsonObject();
            obj.addProperty("type", type.toString());
            json.getAsJsonObject().entrySet().forEach(f -> obj.add(f.getKey(), f.getValue()));
            cache.writeIfNeeded(root.resolve(modid).resolve("loot_modifiers").resolve(e.getKey() + ".json"),
                    GSON.toJson(obj).getBytes(StandardCharsets.UTF_8));
            entries.add(new ResourceLocation(modid, e.getKey()).toString());
        }
        JsonObject list = new JsonObject();
        // Always false in this stub, whereas Forge's provider writes its replace flag, which a
        // subclass turns on by calling replacing().
        list.addProperty("replace", false);
        JsonArray arr = new JsonArray();
        entries.forEach(arr::add);
        list.add("entries", arr);
        cache.writeIfNeeded(root.resolve("forge").resolve("loot_modifiers").resolve("global_loot_modifiers.json"),
                GSON.toJson(list).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String m_6055_() {
        return "Global Loot Modifiers : " + modid;
    }
}
